package com.dravitec.util;

import android.content.Context;

/**
 * 注入网页的 window.androidQJ 对象。本工程打开的网页没有调用它的任何方法，所以这里不暴露 @JavascriptInterface 方法；
 * 以后网页要调用本地功能时在这里添加，并用 context 打开页面等。
 */
public class JsBridge {

    private final Context context;

    public JsBridge(Context context) {
        // Starting screens from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context;
    }
}
