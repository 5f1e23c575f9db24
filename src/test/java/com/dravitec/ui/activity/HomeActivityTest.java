/*
 * Walks every entry of Home's study, services and me tabs as a logged-in trainee and records which
 * screen each entry starts. Each recorded intent is built into a real activity by open, which
 * names the hosted fragment when the activity is CommonActivity and the activity itself otherwise.
 * The server must be started and the login done before Home is built.
 */
package com.dravitec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Every area's screen is reached from Home's three tabs, as a logged-in user taps its entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void everyEntryOfTheThreeTabsOpensItsScreen() throws ClassNotFoundException {
        TestServer.start();
        TraineeLogin.logIn("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> screens = new ArrayList<>();
        int[] study = {R.id.study_class, R.id.study_course, R.id.study_sign, R.id.study_circle, R.id.study_practice,
                R.id.coach_more, R.id.field_more, R.id.student_more, R.id.app_mail, R.id.app_share, R.id.change_city};
        int[] services = {R.id.server_self, R.id.server_attempt, R.id.server_safe};
        int[] me = {R.id.user_coach, R.id.user_edit, R.id.user_signup, R.id.user_order, R.id.user_course, R.id.user_progress,
                R.id.user_book, R.id.user_log, R.id.user_message, R.id.user_feedback, R.id.user_about, R.id.user_grade,
                R.id.user_coupon, R.id.user_balance};
        // The order of tabs and of entries fixes the order of the expected list, so a new entry's
        // screen name must be inserted at the same place.
        for (int[] tab : new int[][] {study, services, me}) {
            // Tabs are told apart by array identity, not content, so this picks the menu button
            // for study, services and then me in turn.
            home.findViewById(tab == study ? R.id.home_menu_study : tab == services ? R.id.home_menu_server : R.id.home_menu_user).performClick();
            for (int entry : tab) {
                home.findViewById(entry).performClick();
                // Each tap must start one activity, because its intent is taken off the queue
                // here; a tap that starts none yields a null intent and open fails on it.
                screens.add(open(shadowOf(home).getNextStartedActivity()));
            }
        }
        // The three service tiles all open SelfDrivingActivity; they differ only in intent extras,
        // which this list does not check.
        assertEquals(Arrays.asList("ClassListHomeFragment", "CourseHomeFragment", "SignSearchCoachActivity", "LogSquareActivity",
                "TrainBookFragment", "CoachListFragment", "FieldListFragment", "ListStuActivity", "WebViewURLActivity",
                "ShareCenterActivity", "ChangeCityActivity",
                "SelfDrivingActivity", "SelfDrivingActivity", "SelfDrivingActivity",
                "CoachFullTimeFragment", "UserInfoFragment", "UserSignUpInfoActivity", "UserOrderCenterActivity",
                "UserTrainCourseActivity", "UserTrainProgressActivity", "UserBookExamFragment", "LogPersionActivity",
                "MsgCenterActivity", "UserFeedBackActivity", "AboutFragment", "UserScoreActivity", "UserCouponActivity",
                "UserBalanceActivity"), screens);
    }

    /** Starts the screen as Android would, names it (the fragment CommonActivity shows, or the activity) and leaves it. */
    @SuppressWarnings("unchecked")
    private static String open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so any screen can be built without
        // knowing its type at compile time.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // For CommonActivity, the first fragment in its manager is taken as the one it shows.
        String name = controller.get() instanceof CommonActivity
                ? ((CommonActivity) controller.get()).getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName()
                : type.getSimpleName();
        controller.pause().stop().destroy(); // back to Home
        return name;
    }
}
