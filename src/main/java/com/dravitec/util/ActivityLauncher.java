/*
 * Opens screens, sending the user to the login screen instead when a screen needs login and there
 * is no session. A session counts only when AppInfo.token is non-empty and AppInfo.currentUser is
 * set; if either is missing, the user is treated as logged out. The overloads differ in whether
 * they check the session and whether they carry extras into the target intent.
 */
package com.dravitec.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravitec.activity.UserLoginActivity;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;

public class ActivityLauncher {

    public static void startLoginActivity(Context context) {
        Intent in = new Intent(context, UserLoginActivity.class);
        context.startActivity(in);
    }

    public static void startActivityOrLogin(Context context, CommonActivity.FragmentType type) {
        // On redirect only the login screen opens; the requested fragment type is not kept for
        // after login.
        if (TextUtils.isEmpty(AppInfo.token) || AppInfo.currentUser == null) {
            Intent in = new Intent(context, UserLoginActivity.class);
            context.startActivity(in);
        } else {
            CommonActivity.start(context, type);
        }

    }

    public static void startActivity(Context context, Class clazz) {
        // Never checks the session, because isLogin is passed as false.
        startActivityIfLoggedIn(context, clazz, false);
    }

    public static void startActivity(Context context, Class clazz, Bundle extras) {
        startActivity(context, clazz, extras, false);
    }

    public static void startActivity(Context context, Class clazz, Bundle extras, boolean isLogin) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (isLogin) {
            // When redirected, the prepared intent and its extras are dropped and only the login
            // screen starts.
            if (TextUtils.isEmpty(AppInfo.token) || AppInfo.currentUser == null) {
                Intent in = new Intent(context, UserLoginActivity.class);
                context.startActivity(in);
            } else {
                context.startActivity(intent);
            }

        } else {
            context.startActivity(intent);
        }

    }

    public static void startActivityIfLoggedIn(Context context, Class clazz, boolean isLogin) {
        if (isLogin) {
            // Same session test as the other methods: an empty token or a null current user sends
            // the user to login.
            if (TextUtils.isEmpty(AppInfo.token) || AppInfo.currentUser == null) {
                Intent in = new Intent(context, UserLoginActivity.class);
                context.startActivity(in);
            } else {
                context.startActivity(new Intent(context, clazz));
            }

        } else {
            context.startActivity(new Intent(context, clazz));
        }
    }

    public static void startCommonActivity(Context context, CommonActivity.FragmentType type) {
        // Opens the fragment screen with no session check, unlike startActivityOrLogin.
        CommonActivity.start(context, type);
    }
}
