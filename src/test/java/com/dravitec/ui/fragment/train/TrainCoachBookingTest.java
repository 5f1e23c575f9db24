/*
 * Exercises coach booking from end to end against TestServer. The tests run from Study's 预约练车 to
 * the trainee's coach and through the coach page's three tabs: fields, booking grid, and info with
 * reviews. They also cover the slot grid and confirm screen, two trainees racing for one slot,
 * recreation of the coach page, login from Home's coach strip, and the Me tab's coach entry.
 * Started intents are read from the application's shadow, so intents started by any activity are
 * seen in order. The public static helpers started, next, bookingTab and bookSlot let other test
 * classes follow screens the app started and book a slot.
 */
package com.dravitec.ui.fragment.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestHome;
import com.dravitec.TestLocation;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.TrainBookCoachActivity;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.trainfragment.TrainBookCoachFragment;
import com.dravitec.binding.FragmentTrainBookBinding;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.HomeCoachEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.ui.fragment.coach.CoachInfoFragment;
import com.dravitec.util.EventMessage;
import com.dravitec.view.plangrid.KAPlanDay;
import com.dravitec.view.plangrid.KAPlanGridView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

/** Booking a coach: Study ▸ 预约练车, a coach's page and its three tabs, my coach in the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class TrainCoachBookingTest {

    /**
     * The Robolectric application, whose shadow records every started intent.
     */
    private Application app;

    @Before
    public void startServer() {
        // The server starts before each test, and location and Home screens are cleared after it.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void leaveHome() {
        TestLocation.clear();
        TestHome.closeAll();
    }

    private static <T> T fetch(java.util.function.Consumer<TestSubscriber<T>> call) {
        // Calls the ApiClient method with a fresh TestSubscriber, waits for its first onNext and
        // returns that value. A call that only errors never produces a value, so the wait times
        // out.
        TestSubscriber<T> s = new TestSubscriber<>();
        call.accept(s);
        TestServer.await(() -> !s.getOnNextEvents().isEmpty());
        return s.getOnNextEvents().get(0);
    }

    /** The next start of this screen, passing over what was started before it (a permission request). */
    public static Intent started(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.await(() -> {
            // peek leaves the intent in the queue. Intents without a component, or aimed at
            // another class, are removed one by one until the wanted one is at the head and the
            // await ends.
            Intent next = shadowOf(app).peekNextStartedActivity();
            while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
                shadowOf(app).getNextStartedActivity();
                next = shadowOf(app).peekNextStartedActivity();
            }
            return next != null;
        });
        // Takes the intent that the loop left at the head of the queue.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The common screen that the last tap started. */
    public static CommonActivity next() {
        return Robolectric.buildActivity(CommonActivity.class, started(CommonActivity.class)).setup().get();
    }

    private CommonActivity open(CommonActivity.FragmentType type) {
        // A fresh Activity only serves to start the CommonActivity with the given fragment type.
        CommonActivity.start(Robolectric.setupActivity(Activity.class), type);
        return next();
    }

    private static TrainCoachFragment coachPage(CommonActivity activity) {
        // The coach page's tabs are child fragments tagged by index: 0 is the field list, 1 the
        // booking grid, and 2 the coach info.
        return (TrainCoachFragment) activity.getSupportFragmentManager().findFragmentByTag("TrainCoachFragment");
    }

    /** The booking tab of the coach page that the screen shows. */
    public static TrainBookCoachFragment bookingTab(CommonActivity activity) {
        return tab(coachPage(activity), "1");
    }

    private TrainBookCoachFragment bookingTab(CoachEntity coach) {
        // Each call opens a separate coach page, so repeated calls give independent grids.
        return bookingTab(open(new TrainCoachFragment.TrainCocahType(coach, null)));
    }

    /** Study ▸ 预约练车: the trainee's own coach, shown once the server answers. */
    private static FragmentTrainBookBinding studyPractice(HomeActivity home) {
        home.findViewById(R.id.study_practice).performClick();
        CommonActivity practice = next();
        FragmentTrainBookBinding binding = ((TrainBookFragment) practice.getSupportFragmentManager().findFragmentByTag("TrainBookFragment")).getBinding();
        // The coach name is filled only once the server answers, so an empty name means the page
        // is not ready.
        TestServer.await(() -> binding.coachState.userName.getText().length() > 0);
        return binding;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(TrainCoachFragment page, String index) {
        // The cast is unchecked, so the caller's expected type must match the tab at that index or
        // the caller fails with ClassCastException.
        return (T) page.getChildFragmentManager().findFragmentByTag(index);
    }

    private static KAPlanGridView loadedGrid(TrainBookCoachFragment tab) {
        KAPlanGridView grid = tab.getBinding().planGridView;
        // Waits until the plan grid holds at least one day.
        TestServer.await(() -> grid.getGridData() != null && grid.getGridData().size() > 0);
        return grid;
    }

    /** Taps a slot of the first day; the total shows once the price is in. */
    private static void pickSlot(TrainBookCoachFragment tab, int slot) {
        KAPlanGridView grid = loadedGrid(tab);
        KAPlanDay day = grid.getGridData().get(0);
        // Selects the slot of day 0 the way a tap would. The caller may go on only once the total
        // reads 合计：120.00元.
        grid.itemClick(0, slot, day.getItemAtPosition(slot));
        TestServer.await(() -> tab.getBinding().bottomTipText.getText().toString().equals("合计：120.00元"));
    }

    /** Taps a slot of the first day and sends it (the server checks it is free). */
    private static void submitSlot(TrainBookCoachFragment tab, int slot) {
        pickSlot(tab, slot);
        // Only submits; callers read either the confirm screen or a refusal toast.
        tab.getBinding().bottomSubmitButton.performClick();
    }

    /** Books a slot of the first day on the confirm screen; returns the toast it shows. */
    public static String bookSlot(TrainBookCoachFragment tab, int slot) {
        submitSlot(tab, slot);
        // The confirm screen is built from its intent, and submit_sign books the slot. The screen
        // finishes once the reply is handled, which leaves the result as the latest toast.
        Activity screen = Robolectric.buildActivity(TrainBookCoachActivity.class, started(TrainBookCoachActivity.class)).setup().get();
        screen.findViewById(com.dravitec.R.id.submit_sign).performClick();
        TestServer.await(screen::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void studyPracticeLeadsANewTraineeToTheirCoachAndBooksASlot() {
        // Trainee 13800000022's own coach is 李教练.
        HomeActivity home = TestHome.withSubjects("13800000022");
        FragmentTrainBookBinding practice = studyPractice(home);
        assertEquals("李教练", practice.coachState.userName.getText().toString());
        // Ticking the checkbox fills the field list, here with one field.
        practice.checkBox.performClick();
        ListView fields = practice.trainingFieldList;
        TestServer.await(() -> fields.getAdapter().getCount() == 1);
        assertEquals("浦东练车场", ((TextView) fields.getAdapter().getView(0, null, fields).findViewById(R.id.item_field_name)).getText().toString());

        // leftButton opens the coach page, where the third slot, at position 2, reads 144 before
        // booking.
        practice.leftButton.performClick();
        TrainBookCoachFragment tab = bookingTab(next());
        assertEquals(144, loadedGrid(tab).getGridData().get(0).getItemAtPosition(2).getEnable());
        assertEquals("预约成功，请到订单中心支付", bookSlot(tab, 2));

        // the booked slot now shows as taken (145) on the coach's plan
        practice.leftButton.performClick();
        assertEquals(145, loadedGrid(bookingTab(next())).getGridData().get(0).getItemAtPosition(2).getEnable());
    }

    @Test
    public void aSlotTakenWhileTheGridWasOpenIsRefused() {
        TestHome.withSubjects("13800000001");
        CoachEntity coach = fetch(s -> ApiClient.getInstance().getCoachDetailById(s, 2002));
        // Both pages load their grids before anyone books, so both still show slot 4 as free.
        TrainBookCoachFragment mine = bookingTab(coach), other = bookingTab(coach);
        loadedGrid(mine);
        loadedGrid(other);
        // Trainee 13800000003 logs in and takes slot 4 first on a third page.
        TraineeLogin.logIn("13800000003", "123456");
        // 12:00-13:00, the fifth slot
        bookSlot(bookingTab(coach), 4);

        // Still logged in as 13800000003, who now holds that slot, the stale grid is refused with
        // the trainee's own time clash.
        submitSlot(mine, 4);
        TestServer.await(() -> "您这个时间段有预约了不能预约".equals(ShadowToast.getTextOfLatestToast()));
        TraineeLogin.logIn("13800000001", "123456");
        // Back as 13800000001, the other stale grid is refused because the coach is already busy
        // at that time.
        submitSlot(other, 4);
        TestServer.await(() -> "教练在该时段已有安排".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal starts the confirm screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSelectionClearedByAPaidBookingIsRefusedNotSent() {
        TestHome.withSubjects("13800000001");
        CoachEntity coach = fetch(s -> ApiClient.getInstance().getCoachDetailById(s, 2002));
        TrainBookCoachFragment tab = bookingTab(coach);
        pickSlot(tab, 1);
        // what the pay screen posts once a booking is paid
        EventBus.getDefault().post(new EventMessage(4114));
        // After the event, submitting stops with the contiguous-slots toast instead of going on to
        // the confirm screen.
        tab.getBinding().bottomSubmitButton.performClick();
        assertEquals("请选择连续的时间段!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoachPageKeepsItsBookingTabWhenTurned() {
        TestHome.withSubjects("13800000001");
        CoachEntity coach = fetch(s -> ApiClient.getInstance().getCoachDetailById(s, 2002));
        CommonActivity.start(Robolectric.setupActivity(Activity.class), new TrainCoachFragment.TrainCocahType(coach, null));
        // The controller is kept so the screen can be recreated as on a rotation.
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class, started(CommonActivity.class)).setup();
        loadedGrid(bookingTab(screen.get()));
        screen.recreate();
        // After recreation the booking tab is looked up again by its tag and must still be
        // visible.
        assertTrue(bookingTab(screen.get()).isVisible());
    }

    @Test
    public void theBookingListAndACoachPageShowFieldsWithDistancesTheBookingGridAndFiltersReviews() {
        // From 31.12, 121.39 the single field is 21.2km away, both in the booking list and on the
        // coach page's field tab.
        TestLocation.at("上海市", 31.12, 121.39);
        HomeActivity home = TestHome.withSubjects("13800000001");
        TestLocation.fix(home);
        FragmentTrainBookBinding practice = studyPractice(home);
        practice.checkBox.performClick();
        ListView list = practice.trainingFieldList;
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("21.2km", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_field_distance)).getText().toString());
        practice.leftButton.performClick();
        TrainCoachFragment page = coachPage(next());
        assertEquals("李教练", page.getBinding().userNameText.getText().toString());
        loadedGrid(tab(page, "1"));

        // This tap brings up tab 0, the field list, which may be created only after the tap, so
        // the wait checks for it first.
        page.getBinding().timeText.performClick();
        TestServer.await(() -> tab(page, "0") != null && ((TrainCoachFieldListFragment) tab(page, "0")).getBinding().listViewField.getAdapter().getCount() == 1);
        ListView fields = ((TrainCoachFieldListFragment) tab(page, "0")).getBinding().listViewField;
        assertEquals("21.2km", ((TextView) fields.getAdapter().getView(0, null, fields).findViewById(R.id.item_field_distance)).getText().toString());

        page.getBinding().fieldText.performClick();
        // This tap brings up tab 2, the coach info, and the wait checks for its intro text.
        TestServer.await(() -> tab(page, "2") != null
                && "耐心细致，擅长倒车入库。".equals(((TextView) tab(page, "2").getView().findViewById(R.id.coach_info_content)).getText().toString()));
        CoachInfoFragment info = (CoachInfoFragment) tab(page, "2");
        // the subjects the coach teaches
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.coach_subject_two).getVisibility());
        assertEquals(View.GONE, info.getView().findViewById(R.id.coach_subject_three).getVisibility());
        ListView reviews = info.getBinding().listView;
        // Two reviews besides the header rows.
        assertEquals(2, reviews.getAdapter().getCount() - reviews.getHeaderViewsCount());
        // laid out, the list attaches its header, whose binding then sets the tabs' click listeners
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // judge_middle filters the reviews down to one, and judge_bad filters them down to none.
        info.getView().findViewById(R.id.judge_middle).performClick();
        TestServer.await(() -> reviews.getAdapter().getCount() - reviews.getHeaderViewsCount() == 1);
        info.getView().findViewById(R.id.judge_bad).performClick();
        TestServer.await(() -> reviews.getAdapter().getCount() - reviews.getHeaderViewsCount() == 0);
    }

    @Test
    public void aTraineeWhoLogsInFromAStudyCoachIsOpenedTheCoachOfHisClass() {
        AppInfo.token = ""; // a start without a saved login
        AppInfo.currentUser = null;
        AppInfo.signUpInfo = null;
        // TestHome.open() opens Home with no phone, and the coach strip must load more than one
        // coach.
        AdapterView<?> coaches = (AdapterView<?>) TestHome.open().findViewById(R.id.horizontal_listview_coach);
        TestServer.await(() -> coaches.getAdapter() != null && coaches.getAdapter().getCount() > 1);
        // Tapping a coach while logged out starts the login screen.
        coaches.performItemClick(null, 0, 0);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, started(UserLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pawd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // After login the test waits for the first coach's getBtnColor to become 1 before tapping
        // it again.
        TestServer.await(() -> coaches.getAdapter() != null && ((HomeCoachEntity) coaches.getAdapter().getItem(0)).getBtnColor() == 1);
        coaches.performItemClick(null, 0, 0);
        assertEquals("李教练", coachPage(next()).getBinding().userNameText.getText().toString());
        // The second coach stays refused with the class toast.
        coaches.performItemClick(null, 1, 0); // 王教练 teaches other classes only
        assertEquals("该教练不带您所在的班级，不能预约", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCoachTellsATraineeWithoutOneThatNoneIsAssigned() {
        // Trainee 13800000003 has no assigned coach. The Me tab's coach entry opens a page that
        // shows the not-assigned message in no_data_text once the server answers.
        HomeActivity home = TestHome.open("13800000003");
        home.findViewById(R.id.home_menu_user).performClick();
        home.findViewById(R.id.user_coach).performClick();
        Fragment mine = next().getSupportFragmentManager().getFragments().get(0);
        TextView message = (TextView) mine.getView().findViewById(R.id.no_data_text);
        TestServer.await(() -> message.getVisibility() == View.VISIBLE
                && "您的专职教练尚未分配，请联系客服!".equals(message.getText().toString()));
    }
}
