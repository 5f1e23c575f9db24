/*
 * Exercises the class list reached from Study, a class's detail, its sign-up list and sharing, all
 * against the test server. Screens are chained by reading the intent each activity started and
 * building the next one from it through next, which also asserts that the target is
 * CommonActivity. detail(int) is public so other tests can open a class's detail the way a user
 * would: by clicking its row in the list.
 */
package com.dravitec.ui.fragment.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.ClassSignListActivity;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.entity.ClassEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Study ▸ classes: the class list of the first tab, a class's detail with its price, its trainees, its share. */
@RunWith(RobolectricTestRunner.class)
public class ClassBrowseTest {

    private static CommonActivity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    @Test
    public void classesListAndOpenTheirDetail() {
        TestServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.study_class).performClick();
        CommonActivity classes = next(home);

        ListView list = (ListView) classes.findViewById(R.id.listview_frag);
        // The list can hold rows that are not classes, so an adapter alone is not enough; the wait
        // lasts until a ClassEntity row shows.
        TestServer.await(() -> list.getAdapter() != null && firstClass(list) != null);
        ClassEntity first = firstClass(list);
        int position = positionOf(list, first);
        // performItemClick needs a row view, so one is made from the adapter at that position, and
        // the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        CommonActivity detail = next(classes);
        TextView price = (TextView) detail.findViewById(R.id.class_amount);
        // The price loads after the detail opens, so the test waits for any text before checking
        // that it holds the original price.
        TestServer.await(() -> price.getText().length() > 0);
        assertTrue(price.getText().toString().contains(String.valueOf(first.getOriginalPrice())));
    }

    /** The detail of the class with this id, opened from the classes' list as a tap there does. */
    public static CommonActivity detail(int classId) {
        Activity from = Robolectric.setupActivity(Activity.class);
        CommonActivity.start(from, new ClassListHomeFragment.ClassListHomeFragType());
        CommonActivity classes = next(from);
        ListView list = (ListView) classes.findViewById(R.id.listview_frag);
        TestServer.await(() -> list.getAdapter() != null && firstClass(list) != null);
        // Clicks every row whose class has the given id; if none matches, no intent is started and
        // next has nothing to build.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ClassEntity && ((ClassEntity) list.getAdapter().getItem(i)).getId() == classId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return next(classes);
    }

    /** "more" beside the trainees lists everyone signed up to the class, newest first. */
    @Test
    public void moreListsEveryoneSignedUp() {
        TestServer.start();
        CommonActivity detail = detail(2001);
        detail.findViewById(R.id.class_training_count_more).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClassSignListActivity.class.getName(), started.getComponent().getClassName());
        ClassSignListActivity signs = Robolectric.buildActivity(ClassSignListActivity.class, started).setup().get();

        ListView list = (ListView) signs.findViewById(R.id.listview_signup);
        // Waits for at least two rows past the headers; with one header, for example, that means a
        // count of three or more.
        TestServer.await(() -> list.getAdapter().getCount() > 1 + list.getHeaderViewsCount());
        // Data rows start right after the headers, so the first sign-up is at the header count and
        // the row before it is the last header, which shows the total.
        int first = list.getHeaderViewsCount();
        assertEquals("钱七", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.item_user_name)).getText().toString());
        assertEquals("李四", ((TextView) list.getAdapter().getView(first + 2, null, list).findViewById(R.id.item_user_name)).getText().toString());
        assertEquals("报名人数:3", ((TextView) list.getAdapter().getView(first - 1, null, list)).getText().toString());

        // 李四's page links to his class, also for a viewer (of another class) whose own sign-up has not loaded
        TraineeLogin.logIn("13800000001", "123456");
        // Clearing the cached sign-up makes the viewer's own enrolment unknown, and the class link
        // must still work.
        AppInfo.signUpInfo = null;
        list.performItemClick(list.getAdapter().getView(first + 2, null, list), first + 2, first + 2);
        LogPersionActivity page = Robolectric.buildActivity(LogPersionActivity.class, shadowOf(signs).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.user_train_class).performClick();
        TextView title = ((ClassDetailFragment) next(page).getSupportFragmentManager().findFragmentByTag("ClassDetailFragment"))
                .getBinding().titleBar.getmTitleTextView();
        // The title comes from the server, so it is polled instead of being read once.
        TestServer.await(() -> "C1手动挡普通班".equals(title.getText().toString()));
    }

    /** Sharing a class through ShareSDK earns the trainee the server's points. */
    @Test
    public void sharingAClassEarnsPoints() {
        // The balance is read at login so that the gain can be measured afterwards.
        int points = TraineeLogin.logIn("13900000011", "123456").getPoint();
        CommonActivity detail = detail(2001);
        detail.findViewById(R.id.titlebar_action_image).performClick();
        TestServer.await(() -> "积分 +5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(points + 5, TraineeLogin.user().getPoint());
    }

    /**
     * Returns null instead of failing while no class row has loaded, so it can serve as an await
     * condition.
     */
    private static ClassEntity firstClass(ListView list) {
        int position = positionOf(list, null);
        return position < 0 ? null : (ClassEntity) list.getAdapter().getItem(position);
    }

    /**
     * Scans the adapter from the top and returns the index of the first ClassEntity item, or -1
     * when there is none.
     */
    private static int positionOf(ListView list, ClassEntity entity) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ClassEntity) return i;
        }
        return -1;
    }
}
