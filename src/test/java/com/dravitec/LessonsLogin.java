package com.dravitec;

import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.Md5Util;

import rx.observers.TestSubscriber;

/** Logs trainee 13800000001 in through the server stand-in, as the login screen does. */
public final class LessonsLogin {

    private LessonsLogin() {
    }

    public static void login() {
        TestServer.start();
        TestSubscriber<HttpResult<String>> login = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(login, "13800000001", null, Md5Util.md5("123456"), "上海市");
        TestServer.await(() -> !login.getOnNextEvents().isEmpty());
        AppInfo.token = login.getOnNextEvents().get(0).getToken();
        TestSubscriber<UserEntity> user = new TestSubscriber<>();
        ApiClient.getInstance().getUserInfo(user);
        TestServer.await(() -> !user.getOnNextEvents().isEmpty());
        AppInfo.currentUser = user.getOnNextEvents().get(0);
    }
}
