/*
 * Forwards custom analytics events by event id to Umeng's MobclickAgent; both methods make the
 * same call.
 */
package com.dravitec.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件；trackEvent 与 onEvent 相同
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
