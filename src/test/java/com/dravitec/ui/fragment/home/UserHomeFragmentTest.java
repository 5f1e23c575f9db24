package com.dravitec.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab of Home: the logged-in trainee's name and points, and the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeFragmentTest {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheTraineeAndDailyCheckInAddsPointsOnce() {
        TraineeLogin.logIn("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_menu_user).performClick();
        assertEquals("张三", text(home, R.id.user_tel));
        int points = TraineeLogin.user().getPoint();
        TestServer.await(() -> text(home, R.id.user_grade).contains(String.valueOf(points)));

        home.findViewById(R.id.user_sign).performClick();
        TestServer.await(() -> text(home, R.id.user_grade).contains(String.valueOf(points + 5)));
        home.findViewById(R.id.user_sign).performClick();
        String already = RuntimeEnvironment.getApplication().getString(R.string.user_daily_sign_already);
        TestServer.await(() -> already.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(home, R.id.user_grade).contains(String.valueOf(points + 5)));
    }
}
