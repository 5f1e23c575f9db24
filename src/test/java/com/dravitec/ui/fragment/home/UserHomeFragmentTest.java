/*
 * Checks the Me tab of Home for a trainee logged in through TraineeLogin. The tab must show the
 * trainee's name and current points. One daily check-in must add 5 points, and a second tap must
 * only show the already-signed toast. The points history opened from the grade view must then list
 * the check-in first. newestPoints is public and static, so it can read the newest history entry
 * from any intent that opens UserScoreActivity.
 */
package com.dravitec.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.UserScoreActivity;
import com.dravitec.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab of Home: the logged-in trainee's name and points, and the daily check-in (also in the points history). */
@RunWith(RobolectricTestRunner.class)
public class UserHomeFragmentTest {

    private static String text(HomeActivity home, int id) {
        // The cast requires the id to name a TextView on Home.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheTraineeAndDailyCheckInAddsPointsOnce() {
        TraineeLogin.logIn("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_menu_user).performClick();
        // user_tel shows the trainee's name, 张三, not the phone number.
        assertEquals("张三", text(home, R.id.user_tel));
        // The points are read from the logged-in user before any check-in and serve as the
        // baseline for the +5.
        int points = TraineeLogin.user().getPoint();
        TestServer.await(() -> text(home, R.id.user_grade).contains(String.valueOf(points)));

        home.findViewById(R.id.user_sign).performClick();
        // With a baseline of 100, the grade text must come to contain 105.
        TestServer.await(() -> text(home, R.id.user_grade).contains(String.valueOf(points + 5)));
        home.findViewById(R.id.user_sign).performClick();
        // The expected toast comes from the app's own string resource, so the test does not depend
        // on its literal wording.
        String already = RuntimeEnvironment.getApplication().getString(R.string.user_daily_sign_already);
        TestServer.await(() -> already.equals(ShadowToast.getTextOfLatestToast()));
        // The second check-in leaves the grade at baseline plus 5, not plus 10.
        assertTrue(text(home, R.id.user_grade).contains(String.valueOf(points + 5)));

        // the points screen lists the check-in as the newest entry of the history
        home.findViewById(R.id.user_grade).performClick();
        assertEquals("每日签到 +5", newestPoints(shadowOf(home).getNextStartedActivity()));
    }

    /** The newest entry of the points history that the intent opens, as "reason +points". */
    public static String newestPoints(Intent scores) {
        UserScoreActivity score = Robolectric.buildActivity(UserScoreActivity.class, scores).setup().get();
        ListView history = (ListView) score.findViewById(R.id.listview_score);
        // The ListView wraps its adapter to hold headers and footers. Unwrapping it makes position
        // 0 the newest entry rather than a header.
        ListAdapter entries = ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter();
        TestServer.await(() -> entries.getCount() > 0);
        View newest = entries.getView(0, null, history);
        // Joins the name and score texts with a space, so "每日签到" and "+5" give "每日签到 +5".
        return ((TextView) newest.findViewById(R.id.item_name)).getText() + " " + ((TextView) newest.findViewById(R.id.item_score)).getText();
    }
}
