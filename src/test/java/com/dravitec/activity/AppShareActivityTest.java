package com.dravitec.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

/** Job 14.1 on the older share screen (an orphan: it works when started). */
@RunWith(RobolectricTestRunner.class)
public class AppShareActivityTest {

    /** Logs in through the login endpoint as the login screen does. */
    static void login(String tel) {
        TestServer.start();
        TestSubscriber<HttpResult<String>> login = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(login, tel, null, Md5Util.md5("123456"), "上海市");
        TestServer.await(() -> !login.getOnNextEvents().isEmpty());
        AppInfo.token = login.getOnNextEvents().get(0).getToken();
        TestSubscriber<UserEntity> user = new TestSubscriber<>();
        ApiClient.getInstance().getUserInfo(user);
        TestServer.await(() -> !user.getOnNextEvents().isEmpty());
        AppInfo.currentUser = user.getOnNextEvents().get(0);
    }

    @Before
    public void setUp() {
        login("13800000001");
    }

    @Test
    public void sharingTheInviteEarnsPointsOnceADay() {
        AppShareActivity activity = Robolectric.buildActivity(AppShareActivity.class).setup().get();
        assertEquals("优惠码：ZS1001", ((TextView) activity.findViewById(R.id.share_coupon_code)).getText().toString());

        activity.findViewById(R.id.share_wechat).performClick();
        TestServer.await(() -> "积分 +5".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.share_qq).performClick();
        TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
