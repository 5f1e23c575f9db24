/*
 * Walks from the home screen's share entry to ShareCenterActivity and checks that its invite tab
 * shows the trainee's promotion code, then that its income tab shows the referral totals the
 * server holds.
 */
package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.entity.UserEntity;
import com.dravitec.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share centre: Study ▸ share ▸ the invite tab, then the income tab. */
@RunWith(RobolectricTestRunner.class)
public class ShareCenterActivityTest {

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theIncomeTabListsMyReferralsAndSplitsReceivedFromPending() {
        UserEntity me = TraineeLogin.logIn("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_share).performClick();
        Intent[] next = new Intent[1];
        // Each check takes one Intent off the queue, so Intents for other screens are dropped
        // until ShareCenterActivity's appears; the one-element array lets the lambda hand that
        // Intent out.
        TestServer.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && ShareCenterActivity.class.getName().equals(next[0].getComponent().getClassName()));
        ShareCenterActivity share = Robolectric.buildActivity(ShareCenterActivity.class, next[0]).setup().get();
        // the invite tab comes first, on the layout the screen sets again
        assertEquals(me.getPromotionCode(), text(share, R.id.share_coupon_code));
        share.findViewById(R.id.share_tab_profit).performClick();
        // The total arrives from the server, so waiting for it also waits for the rest of the tab;
        // 50.00 pending plus 100.00 received gives the 150.00.
        TestServer.await(() -> text(share, R.id.profit_sum).equals("+150.00元"));
        assertEquals("已邀请3位好友", text(share, R.id.share_friends_num));
        assertEquals("50.00", text(share, R.id.profit_layout_not_num));
        assertEquals("100.00", text(share, R.id.profit_layout_already_num));
        // One list row for each of the three invited friends.
        assertEquals(3, ((ListView) share.findViewById(R.id.listview_profit)).getAdapter().getCount());
    }
}
