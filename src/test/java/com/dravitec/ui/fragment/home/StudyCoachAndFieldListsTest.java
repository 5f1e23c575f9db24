/*
 * Drives the Study tab of Home under Robolectric against TestServer. Each test opens Home for a
 * trainee phone through TestHome and taps a Study button. It then builds the CommonActivity that
 * the tap started and polls with TestServer.await until the server-filled lists show the expected
 * entries. The coach-list tests filter by field and by phone, and check which coaches may be
 * booked from the list. The field test first fixes a location so distances can be computed, then
 * switches to the map and taps a marker.
 */
package com.dravitec.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dravitec.R;
import com.dravitec.TestHome;
import com.dravitec.TestLocation;
import com.dravitec.TestServer;
import com.dravitec.binding.FragmentCoachListBinding;
import com.dravitec.binding.FragmentFieldListBinding;
import com.dravitec.activity.TrainFieldMapActivity;
import com.dravitec.entity.HomeCoachEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.ui.fragment.WebUrlFragment;
import com.dravitec.ui.fragment.coach.CoachListFragment;
import com.dravitec.ui.fragment.field.FieldListFragment;
import com.dravitec.ui.fragment.train.TrainCoachBookingTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Study ▸ the coach list with its field and phone filters; Study ▸ the training fields as list and map. */
@RunWith(RobolectricTestRunner.class)
public class StudyCoachAndFieldListsTest {

    @After
    public void noLocation() {
        // Runs after every test, including those that set no location, because the field test
        // installs one through TestLocation.at and every test opens Home through TestHome.
        TestLocation.clear();
        TestHome.closeAll();
    }

    /** Taps the Study tab's button and opens the common screen it starts. */
    private static CommonActivity openFromStudy(HomeActivity home, int button) {
        // A tap can start more than one activity, so started intents are taken in order until the
        // first one aimed at CommonActivity.
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (!CommonActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // and the fragment's binding can be read straight away.
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /**
     * Joins the real names of the adapter's HomeCoachEntity items with single spaces and skips
     * items of any other type. Two coaches 李教练 then 王教练 yield "李教练 王教练", so the order follows the
     * adapter and an empty list yields "".
     */
    private static String coachNames(ListView list) {
        StringBuilder names = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof HomeCoachEntity) names.append(((HomeCoachEntity) adapter.getItem(i)).getRealName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void coachListFiltersByFieldAndByPhone() {
        // Trainee 13800000001 opens the full coach list, and with no filter set both coaches come
        // back.
        CommonActivity screen = openFromStudy(TestHome.open("13800000001"), R.id.coach_more);
        FragmentCoachListBinding list = ((CoachListFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("CoachListFragment")).getBinding();
        // The list is filled asynchronously from the server, so the test polls instead of
        // asserting at once.
        TestServer.await(() -> coachNames(list.listviewCoach).equals("李教练 王教练"));

        // Tapping the field tab shows the field picker grid, which then loads three fields.
        list.innerLayout.performClick();
        assertEquals(View.VISIBLE, list.gridviewCoach.getVisibility());
        ListView fields = list.gridviewCoach;
        TestServer.await(() -> fields.getAdapter() != null && fields.getAdapter().getCount() == 3);
        // Picks the third field, at position 2, passing its row view and id 2 as a user tap would.
        // The tab then shows that field's name and the coach list narrows to 王教练.
        fields.performItemClick(fields.getAdapter().getView(2, null, fields), 2, 2);
        assertEquals("闵行练车场", list.filletTabText.getText().toString());
        TestServer.await(() -> coachNames(list.listviewCoach).equals("王教练"));

        // The title bar's action image opens a search dialog. Typing a phone and sending
        // IME_ACTION_SEARCH runs the search, which leaves only 李教练 while the field tab reads its
        // default label 场地.
        list.titlebarLayout.findViewById(R.id.titlebar_action_image).performClick();
        EditText search = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_edit);
        search.setText("13900000001");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await(() -> coachNames(list.listviewCoach).equals("李教练"));
        assertEquals("场地", list.filletTabText.getText().toString());
    }

    /** The book button of the coach with this name in the list. */
    private static View bookButton(ListView list, String name) {
        // Searches the adapter's items rather than the views on screen. The matching row is built
        // through getView, and its item_book_btn is returned so the test can tap it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof HomeCoachEntity && ((HomeCoachEntity) row).getRealName().equals(name)) {
                return list.getAdapter().getView(i, null, list).findViewById(R.id.item_book_btn);
            }
        }
        // Fails with the coach's name as the message when no row matches.
        throw new AssertionError(name);
    }

    @Test
    public void coachListBooksTheCoachesOfMyClassWhoseMapShowsWhereTheyMeet() {
        // Trainee 13800000022's enrolment decides which coaches may be booked, so the test waits
        // for it before opening the list.
        HomeActivity home = TestHome.open("13800000022");
        // Home asks the server for the trainee's enrolment
        TestServer.await(() -> AppInfo.signUpInfo != null && "13800000022".equals(AppInfo.signUpInfo.getTel()));
        home.findViewById(R.id.coach_more).performClick();
        // TrainCoachBookingTest.next passes over other started screens and sets up the
        // CommonActivity that this tap started.
        ListView list = ((CoachListFragment) TrainCoachBookingTest.next().getSupportFragmentManager()
                .findFragmentByTag("CoachListFragment")).getBinding().listviewCoach;
        TestServer.await(() -> coachNames(list).equals("李教练 王教练"));

        // 王教练 does not teach this trainee's class, so the tap only toasts; 李教练 opens the booking
        // page.
        bookButton(list, "王教练").performClick();
        assertEquals("该教练不带您所在的班级，不能预约", ShadowToast.getTextOfLatestToast());
        bookButton(list, "李教练").performClick();
        CommonActivity page = TrainCoachBookingTest.next();
        // Tapping the training address starts TrainFieldMapActivity and passes the address as the
        // trainingAddress extra.
        page.findViewById(R.id.train_address).performClick();
        Intent map = TrainCoachBookingTest.started(TrainFieldMapActivity.class);
        assertEquals("浦东新区张江路1号", map.getStringExtra("trainingAddress"));
    }

    @Test
    public void fieldsShowAsListWithDistanceAndAsMarkersThatOpenTheirPage() {
        // Places the device in 上海市 at 31.2035, 121.5905 before Home opens. TestLocation.fix then
        // hands that fix to Home, so field distances are measured from it.
        TestLocation.at("上海市", 31.2035, 121.5905);
        HomeActivity home = TestHome.open("13800000001");
        TestLocation.fix(home);
        CommonActivity screen = openFromStudy(home, R.id.field_more);
        FragmentFieldListBinding fields = ((FieldListFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("FieldListFragment")).getBinding();
        ListView list = fields.listViewField;
        // Counts only field rows by leaving out header and footer views, and waits until there are
        // two.
        TestServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // Data rows follow the headers, so the header count plus 1 is the second field.
        View minhang = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("闵行练车场", ((TextView) minhang.findViewById(R.id.item_field_name)).getText().toString());
        // This is the distance from the fixed location to the 闵行 field, shown with one decimal and
        // the KM suffix.
        assertEquals("22.1KM", ((TextView) minhang.findViewById(R.id.item_field_distance)).getText().toString());

        // The second child of the tab view switches the page from the list to the map.
        fields.tabviewField.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, fields.map.getVisibility());
        // the user taps the 闵行 field's marker, once the markers are placed
        Intent[] page = new Intent[1];
        TestServer.await(() -> {
            // The tap is repeated on each poll because the markers are placed only after the
            // fields load.
            fields.map.getMap().tap(new LatLng(31.1112, 121.3853));
            page[0] = shadowOf(screen).getNextStartedActivity();
            return page[0] != null && page[0].getComponent() != null; // past the location permission's dialog
        });
        // The marker opens a CommonActivity that hosts WebUrlFragment, and its WebView must have
        // loaded the page of field 3002.
        CommonActivity web = Robolectric.buildActivity(CommonActivity.class, page[0]).setup().get();
        WebView view = ((WebUrlFragment) web.getSupportFragmentManager().findFragmentByTag("WebUrlFragment")).getBinding().webView;
        assertEquals(ApiClient.getTrainingFieldUrl(3002), shadowOf(view).getLastLoadedUrl());
    }
}
