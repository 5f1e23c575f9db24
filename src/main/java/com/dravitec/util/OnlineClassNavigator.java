/*
 * Builds the customer-service page URL and opens it in WebViewURLActivity inside an AdEntity. When
 * a student is saved, the student's id and name are added as query parameters. The student sits in
 * a static field shared by all callers: saveUser sets it, openLogin clears it, and open reads it
 * each time it is called.
 */
package com.dravitec.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;

/**
 * 在线客服（各页面的"在线咨询"入口）。工程中没有客服模块，客服以网页代替：saveUser 记下当前学员，
 * openLogin 在退出登录时清掉，open/openOnline 以该学员身份在网页界面打开服务器上的在线客服页。
 */
public class OnlineClassNavigator {

    /** 在线客服页，与其他 H5 页面同在 ApiClient.SERVER_URL */
    private static final String SERVICE_URL = ApiClient.SERVER_URL + "h5/service/index.html";

    /**
     * null means guest. Being static, it lasts only as long as the process and must be saved again
     * after a restart.
     */
    private static UserEntity user;

    /**
     * 网页客服无需初始化
     */
    public static void init() {
    }

    /**
     * 记下咨询时使用的学员
     */
    public static void saveUser(Context context, UserEntity userEntity) {
        user = userEntity;
    }

    /**
     * 退出登录：清掉咨询使用的学员，之后以游客身份打开
     */
    public static void openLogin() {
        user = null;
    }

    /**
     * 打开在线客服页，带上学员 userId、name；openOnline 与它相同
     */
    public static void open(Context context) {
        Uri.Builder builder = Uri.parse(SERVICE_URL).buildUpon();
        if (user != null) {
            // appendQueryParameter percent-encodes each value, so a Chinese name or one containing
            // '&' stays a single parameter.
            builder.appendQueryParameter("userId", String.valueOf(user.getUserId()))
                    .appendQueryParameter("name", user.getRealName());
        }
        Bundle bundle = new Bundle();
        // The built URL goes into an AdEntity under the "ad" key, which is how WebViewURLActivity
        // receives the page here.
        bundle.putSerializable("ad", new AdEntity(builder.build().toString(), "在线客服"));
        ActivityLauncher.startActivity(context, WebViewURLActivity.class, bundle);
    }

    public static void openOnline(Context context) {
        open(context);
    }
}
