/*
 * Opens the class list in CommonActivity, switches to its partner tab, submits a code and checks
 * what the server answers. submit switches the tab by hand and flushes both fragment managers and
 * the main looper, so the code field and its listeners exist before submit is clicked. A known
 * code must list class 2101; an unknown one must raise the list's failure toast.
 */
package com.dravitec.ui.fragment.cls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.ClassEntity;
import com.dravitec.ui.activity.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Classes ▸ partner tab: a partner's code lists its classes. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTypeFragmentTest {

    private static CommonActivity open(Activity from, CommonActivity.FragmentType type) {
        CommonActivity.start(from, type);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    /** Types the code on the company partner tab and submits it; returns the class list screen. */
    private static CommonActivity submit(String code) {
        CommonActivity classes = open(Robolectric.setupActivity(Activity.class), new ClassListHomeFragment.ClassListHomeFragType());
        // The fragment at index 0 of the activity's manager is taken as the class list home.
        ClassListHomeFragment home = (ClassListHomeFragment) classes.getSupportFragmentManager().getFragments().get(0);
        home.onTabItemClick(1);
        // Tab switches go through fragment transactions, and running the pending ones on both the
        // activity's and the child manager makes the partner tab's views findable at once.
        classes.getSupportFragmentManager().executePendingTransactions();
        home.getChildFragmentManager().executePendingTransactions();
        EditText edit = (EditText) classes.findViewById(R.id.promo_edit);
        edit.setText(code);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the binding applies its listeners
        classes.findViewById(R.id.promo_submit).performClick();
        Intent started = shadowOf(classes).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    @Test
    public void aPartnersCodeListsItsClasses() {
        TestServer.start();
        CommonActivity list = submit("QIYE88");
        ListView classes = (ListView) list.findViewById(R.id.listview_frag);
        // Passes only when the first class row has id 2101. While the list has no adapter or no
        // class row, the loop falls through to false and await polls again.
        TestServer.await(() -> {
            for (int i = 0; classes.getAdapter() != null && i < classes.getAdapter().getCount(); i++) {
                if (classes.getAdapter().getItem(i) instanceof ClassEntity) {
                    return ((ClassEntity) classes.getAdapter().getItem(i)).getId() == 2101;
                }
            }
            return false;
        });
    }

    /** An unknown code shows the screen's message. */
    @Test
    public void aWrongCodeShowsTheMessage() {
        TestServer.start();
        submit("NOSUCH1");
        TestServer.await(() -> "查询班级列表失败".equals(com.dravitec.activity.ClassesTest.toast()));
    }
}
