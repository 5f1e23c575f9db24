package com.dravitec;

import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.Md5Util;

import rx.observers.TestSubscriber;

/** Logs a trainee in against the stand-in server, as the login screen does (token, then user). */
public final class TraineeLogin {

    private TraineeLogin() {
    }

    /** The login endpoint's answer to phone and password. */
    public static HttpResult<String> login(String tel, String password) {
        TestServer.start();
        TestSubscriber<HttpResult<String>> login = new TestSubscriber<>();
        // The password is sent as its MD5 digest, and the city is always 上海市.
        ApiClient.getInstance().submitPayOrderStatus(login, tel, null, Md5Util.md5(password), "上海市");
        TestServer.await(() -> !login.getOnNextEvents().isEmpty());
        // Only the first reply counts. The wait ends as soon as one arrives.
        return login.getOnNextEvents().get(0);
    }

    public static UserEntity logIn(String tel, String password) {
        // The token is stored before user() runs, and the fetched user becomes the current user.
        AppInfo.token = login(tel, password).getToken();
        return AppInfo.currentUser = user();
    }

    /** The logged-in trainee as the server has it now. */
    public static UserEntity user() {
        TestSubscriber<UserEntity> user = new TestSubscriber<>();
        ApiClient.getInstance().getUserInfo(user);
        TestServer.await(() -> !user.getOnNextEvents().isEmpty());
        return user.getOnNextEvents().get(0);
    }
}
