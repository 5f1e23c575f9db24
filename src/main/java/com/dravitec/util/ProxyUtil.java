/*
 * Reports a proxy as set when the http.proxyHost system property is non-empty; TextUtils.isEmpty
 * treats null and "" alike as no proxy.
 */
package com.dravitec.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 检测系统是否设置了 HTTP 代理（设置了代理时不发请求）
 */
public class ProxyUtil {

    public static boolean isProxyEnabled(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
