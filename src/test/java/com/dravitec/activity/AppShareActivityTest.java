package com.dravitec.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dravitec.TraineeLogin;
import com.dravitec.R;
import com.dravitec.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends by a share on the older share screen (an orphan: it works when started). */
@RunWith(RobolectricTestRunner.class)
public class AppShareActivityTest {

    @Before
    public void setUp() {
        // Every test logs in first, so the screen has AppInfo's token and current user when it
        // builds the invite and reports a share.
        TraineeLogin.logIn("13800000001", "123456");
    }

    @Test
    public void sharingTheInviteEarnsPointsOnceADay() {
        AppShareActivity activity = Robolectric.buildActivity(AppShareActivity.class).setup().get();
        assertEquals("优惠码：ZS1001", ((TextView) activity.findViewById(R.id.share_coupon_code)).getText().toString());

        activity.findViewById(R.id.share_wechat).performClick();
        // The server's reply arrives on another thread, so await idles the main looper until the
        // toast text matches, for up to ten seconds.
        TestServer.await(() -> "积分 +5".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.share_qq).performClick();
        TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
