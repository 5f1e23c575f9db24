/*
 * Wraps an int code and an optional payload in an EventMessage and posts it on the default
 * greenrobot EventBus.
 */
package com.dravitec.util;

import de.greenrobot.event.EventBus;

/**
 * 在 EventBus 上发送 EventMessage
 */
public class EventPoster {

    public static void post(int what) {
        EventBus.getDefault().post(new EventMessage(what));
    }

    public static void post(int what, Object obj) {
        EventBus.getDefault().post(new EventMessage(what, obj));
    }
}
