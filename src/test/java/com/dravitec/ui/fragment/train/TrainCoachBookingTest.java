package com.dravitec.ui.fragment.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dravitec.TestServer;
import com.dravitec.activity.TrainBookCoachActivity;
import com.dravitec.trainfragment.TrainBookCoachFragment;
import com.dravitec.binding.FragmentTrainBookBinding;
import com.dravitec.binding.FragmentTrainCoachBookBinding;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.util.Md5Util;
import com.dravitec.view.plangrid.KAPlanDay;
import com.dravitec.view.plangrid.KAPlanGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class TrainCoachBookingTest {

    private Application app;

    @Before
    public void logIn() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestSubscriber<HttpResult<String>> login = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(login, "13800000001", null, Md5Util.md5("123456"), "上海市");
        TestServer.await(() -> !login.getOnNextEvents().isEmpty());
        AppInfo.token = login.getOnNextEvents().get(0).getToken();
        AppInfo.currentUser = fetch(s -> ApiClient.getInstance().getUserInfo(s));
        // the subject list Home stores for the city: 科目二 is subject 2
        DataSupport.deleteAll(SubjectEntity.class);
        SubjectEntity subject = new SubjectEntity();
        subject.setSubId(2);
        subject.setName("科目二");
        subject.setCityId(306);
        subject.save();
    }

    private static <T> T fetch(java.util.function.Consumer<TestSubscriber<T>> call) {
        TestSubscriber<T> s = new TestSubscriber<>();
        call.accept(s);
        TestServer.await(() -> !s.getOnNextEvents().isEmpty());
        return s.getOnNextEvents().get(0);
    }

    private CommonActivity open(CommonActivity.FragmentType type) {
        CommonActivity.start(Robolectric.setupActivity(Activity.class), type);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    private TrainBookCoachFragment bookingTab(CoachEntity coach) {
        CommonActivity activity = open(new TrainCoachFragment.TrainCocahType(coach, null));
        Fragment coachPage = activity.getSupportFragmentManager().findFragmentByTag("TrainCoachFragment");
        return (TrainBookCoachFragment) coachPage.getChildFragmentManager().findFragmentByTag("1");
    }

    private static KAPlanGridView loadedGrid(TrainBookCoachFragment tab) {
        KAPlanGridView grid = tab.getBinding().planGridView;
        TestServer.await(() -> grid.getGridData() != null && grid.getGridData().size() > 0);
        return grid;
    }

    /** Taps a slot of the first day and sends it (the server checks it is free). */
    private static void submitSlot(TrainBookCoachFragment tab, int slot) {
        FragmentTrainCoachBookBinding binding = tab.getBinding();
        KAPlanGridView grid = loadedGrid(tab);
        KAPlanDay day = grid.getGridData().get(0);
        grid.itemClick(0, slot, day.getItemAtPosition(slot));
        TestServer.await(() -> binding.bottomTipText.getText().toString().equals("合计：120.00元"));
        binding.bottomSubmitButton.performClick();
    }

    /** Books the first slot of the first day; returns the toast of the confirm screen. */
    private String bookFirstSlot(TrainBookCoachFragment tab) {
        return bookSlot(tab, 0);
    }

    private String bookSlot(TrainBookCoachFragment tab, int slot) {
        submitSlot(tab, slot);
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainBookCoachActivity.class.getName(), confirm.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TrainBookCoachActivity.class, confirm).setup().get();
        screen.findViewById(com.dravitec.R.id.submit_sign).performClick();
        TestServer.await(screen::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookingASlotTakesIt() {
        CoachEntity coach = fetch(s -> ApiClient.getInstance().getCoachDetailById(s, 2001));
        assertEquals(144, loadedGrid(bookingTab(coach)).getGridData().get(0).getItemAtPosition(0).getEnable());
        assertEquals("预约成功，请到订单中心支付", bookFirstSlot(bookingTab(coach)));

        // the booked slot now shows as taken (145) on the coach's plan
        assertEquals(145, loadedGrid(bookingTab(coach)).getGridData().get(0).getItemAtPosition(0).getEnable());
    }

    @Test
    public void aSlotTakenWhileTheGridWasOpenIsRefused() {
        CoachEntity coach = fetch(s -> ApiClient.getInstance().getCoachDetailById(s, 2002));
        TrainBookCoachFragment mine = bookingTab(coach), other = bookingTab(coach);
        loadedGrid(mine);
        loadedGrid(other);
        com.dravitec.TraineeLogin.logIn("13800000003", "123456");
        // 12:00-13:00, the fifth slot
        bookSlot(bookingTab(coach), 4);

        submitSlot(mine, 4);
        TestServer.await(() -> "您这个时间段有预约了不能预约".equals(ShadowToast.getTextOfLatestToast()));
        com.dravitec.TraineeLogin.logIn("13800000001", "123456");
        submitSlot(other, 4);
        TestServer.await(() -> "教练在该时段已有安排".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void coachPageShowsCoachAndItsFieldsTab() {
        CoachEntity coach = fetch(s -> ApiClient.getInstance().getCoachDetailById(s, 2002));
        CommonActivity activity = open(new TrainCoachFragment.TrainCocahType(coach, null));
        TrainCoachFragment page = (TrainCoachFragment) activity.getSupportFragmentManager().findFragmentByTag("TrainCoachFragment");
        assertEquals("王教练", page.getBinding().userNameText.getText().toString());

        page.getBinding().timeText.performClick();
        TestServer.await(() -> {
            Fragment fields = page.getChildFragmentManager().findFragmentByTag("0");
            return fields != null && ((TrainCoachFieldListFragment) fields).getBinding().listViewField.getAdapter().getCount() == 2;
        });
    }

    @Test
    public void studyPracticeShowsMyFullTimeCoach() {
        CommonActivity activity = open(new TrainBookFragment.TrainBookType());
        TrainBookFragment book = (TrainBookFragment) activity.getSupportFragmentManager().findFragmentByTag("TrainBookFragment");
        FragmentTrainBookBinding binding = book.getBinding();
        TestServer.await(() -> "李教练".equals(binding.coachState.userName.getText().toString()));

        binding.leftButton.performClick();
        Intent coachPage = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), coachPage.getComponent().getClassName());
    }
}
