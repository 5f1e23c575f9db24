/*
 * Opens Home through TestHome as a trainee who has not enrolled, and checks the study tab's
 * server-fed parts: banner ads, the recommended coaches, fields and students, the full student
 * list with its class filter and search, and online support. setUp clears AppInfo.signUpInfo so
 * Home behaves as at app start. leaveHome clears any location set and closes every Home opened,
 * including a second one a test opens. Intents for CommonActivity are resolved to the fragment
 * they host, so the URL in its web view can be checked.
 */
package com.dravitec.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TestHome;
import com.dravitec.TestLocation;
import com.dravitec.activity.ListStuActivity;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.activity.service.SelfDrivingActivity;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.entity.HomeFieldEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Study tab of Home: banners, recommended coaches, fields and students, the student list, online support. */
@RunWith(RobolectricTestRunner.class)
public class HomeStudyFragmentTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        TestServer.start();
        // as at a start of the app: no enrolment known before Home asks the server
        AppInfo.signUpInfo = null;
        home = TestHome.open("13800000012"); // not enrolled
    }

    @After
    public void leaveHome() {
        TestLocation.clear();
        TestHome.closeAll();
    }

    /** The fragment that CommonActivity shows when it is opened with the intent. */
    private static Fragment shown(Intent intent) {
        // Fails before building anything when the intent targets a class other than
        // CommonActivity.
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get().getSupportFragmentManager().getFragments().get(0);
    }

    private static String loadedUrl(Fragment web) {
        // The fragment's view must already exist, so only fragments from an activity that has been
        // set up can be passed.
        return shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void bannersShowTheServersAdsAndOpenTheirPageOrService() {
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.banner_view);
        List<ImageView> ads = new ArrayList<>();
        // The banner fills in after the ads arrive, so the list is rebuilt from scratch on each
        // poll until at least two clickable images show.
        TestServer.await(() -> {
            ads.clear();
            collect(banner, ads);
            return ads.size() >= 2;
        });
        List<Intent> opened = new ArrayList<>();
        for (ImageView ad : ads) {
            ad.performClick();
            opened.add(shadowOf(home).getNextStartedActivity());
        }
        // One ad must open the self-drive service with type 3 and another must open a web page in
        // CommonActivity; the order of the ads is not relied on.
        assertTrue(opened.stream().anyMatch(i -> i.getComponent().getClassName().equals(SelfDrivingActivity.class.getName())
                && i.getIntExtra("type", 0) == 3));
        Intent page = opened.stream().filter(i -> i.getComponent().getClassName().equals(CommonActivity.class.getName())).findFirst().get();
        // The page URL is the server property with a relative path appended, so the property is
        // expected to end in a slash.
        assertEquals(System.getProperty("dravitec.server") + "h5/ads/spring.html", loadedUrl(shown(page)));
    }

    /**
     * Walks the view tree depth first and keeps every ImageView that has a click listener; these
     * are taken as the ad images.
     */
    private static void collect(View view, List<ImageView> ads) {
        if (view instanceof ImageView && view.hasOnClickListeners()) ads.add((ImageView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), ads);
        }
    }

    @Test
    public void recommendedCoachesFieldsAndStudentsOfTheCityOpenTheirPages() {
        AdapterView<?> coaches = (AdapterView<?>) home.findViewById(R.id.horizontal_listview_coach);
        AdapterView<?> fields = (AdapterView<?>) home.findViewById(R.id.horizontal_listview_field);
        AdapterView<?> students = (AdapterView<?>) home.findViewById(R.id.horizontal_listview_student);
        TestServer.await(() -> coaches.getAdapter() != null && fields.getAdapter() != null && students.getAdapter() != null);
        assertEquals(2, coaches.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_field).getVisibility());
        assertTrue(students.getAdapter().getCount() >= 4); // the city's trainees, and whoever registered since

        fields.performItemClick(null, 0, 0);
        String url = loadedUrl(shown(shadowOf(home).getNextStartedActivity()));
        assertTrue(url, url.contains("3001"));

        // the trainee has not enrolled, so no coach can be booked yet
        coaches.performItemClick(null, 0, 0);
        // Booking is refused with this toast because the trainee opened in setUp is not enrolled
        // and the cached sign-up was cleared.
        assertEquals("您还没有报名，暂时不能预约教练", ShadowToast.getTextOfLatestToast());

        students.performItemClick(null, 0, 0);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(LogPersionActivity.class.getName(), page.getComponent().getClassName());
        // The student row hands its ClassSignEntity to LogPersionActivity under the user_sign
        // extra.
        assertEquals("张三", page.<ClassSignEntity>getParcelableExtra("user_sign").getRealName());
    }

    @Test
    public void aFixFromTheLocationServiceSortsTheFieldsByDistance() {
        // The location is set before this second Home opens, but the fields are re-sorted by
        // distance only after fix delivers it, so the server's order shows first.
        TestLocation.at("上海市", 31.12, 121.39);
        HomeActivity located = TestHome.open("13800000012"); // no class, so the fields of every class
        AdapterView<?> fields = (AdapterView<?>) located.findViewById(R.id.horizontal_listview_field);
        TestServer.await(() -> fields.getAdapter() != null);
        assertEquals("浦东练车场", ((HomeFieldEntity) fields.getAdapter().getItem(0)).getName()); // the server's order

        TestLocation.fix(located);
        TestServer.await(() -> "闵行练车场".equals(((HomeFieldEntity) fields.getAdapter().getItem(0)).getName()));
        TextView distance = (TextView) fields.getAdapter().getView(1, null, fields).findViewById(R.id.field_distance);
        // The distance to the second field is shown to one decimal, in km.
        assertEquals("距您21.2km", distance.getText().toString());
    }

    @Test
    public void theStudentListFiltersByClassAndKeywordAndOpensAStudentsPage() {
        home.findViewById(R.id.student_more).performClick();
        ListStuActivity list = Robolectric.buildActivity(ListStuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview_stu);
        TestServer.await(() -> trainees(rows).size() >= 4); // the city's trainees
        List<ClassSignEntity> all = trainees(rows);

        AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.gridview_stu);
        TestServer.await(() -> {
            list.findViewById(R.id.fillet_tab_layout_01).performClick(); // the classes may arrive after the trainees
            return grid.getAdapter() != null;
        });
        assertEquals("全部", grid.getAdapter().getItem(0).toString());
        grid.performItemClick(null, 1, 0); // the city's first class: one of the trainees is enrolled there
        assertEquals("C1手动挡普通班", ((TextView) list.findViewById(R.id.fillet_tab_text_01)).getText().toString());
        // Filtering sends a new request, so the test waits for the list to shrink before checking
        // that every remaining trainee is in class 2001.
        TestServer.await(() -> trainees(rows).size() < all.size());
        assertTrue(trainees(rows).stream().allMatch(trainee -> trainee.getClassId() == 2001));
        assertEquals(View.VISIBLE, list.findViewById(R.id.fillet_tab_clear).getVisibility());

        list.findViewById(R.id.fillet_tab_clear).performClick();
        // Clearing the filter must bring back the full list that was seen before filtering.
        TestServer.await(() -> trainees(rows).size() == all.size());
        list.findViewById(R.id.titlebar_action_image).performClick();
        TextView search = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.search_edit);
        search.setText("13800000001");
        // The search is fired through the editor action, as the keyboard's search key would fire
        // it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await(() -> trainees(rows).size() == 1);
        rows.performItemClick(null, 1, 0); // the first row below the header
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(LogPersionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1001, page.<ClassSignEntity>getParcelableExtra("user_sign").getId());
    }

    /** The trainees a list shows, without its header and footer rows. */
    private static List<ClassSignEntity> trainees(AdapterView<?> rows) {
        List<ClassSignEntity> trainees = new ArrayList<>();
        // Keeps only ClassSignEntity items, so header and footer rows never count, whatever item
        // they return.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof ClassSignEntity) trainees.add((ClassSignEntity) rows.getAdapter().getItem(i));
        }
        return trainees;
    }

    @Test
    public void onlineSupportOpensTheServersConsultationPage() {
        home.findViewById(R.id.advice_online).performClick();
        WebViewURLActivity page = Robolectric.buildActivity(WebViewURLActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.activity_web_view)).getLastLoadedUrl();
        // Only the start of the URL is checked, so anything appended after the path is allowed.
        assertTrue(url, url.startsWith(System.getProperty("dravitec.server") + "h5/service/index.html"));
    }
}
