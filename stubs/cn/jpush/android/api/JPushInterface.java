// Stand-in for JPush's JPushInterface (the JPush SDK is not served here, and its push service
// can't be had): a plain stand-in that lets the app start; it registers with no push server.
// A push reaches the app as JPush delivers it: a broadcast with one of the ACTION_* actions
// (category = the app's package), the custom message's JSON in EXTRA_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here; JPush's init starts its push service and registration.
     */
    public static void init(Context context) {
    }

    /** The alias that pushes for this device are addressed to; "" clears it. */
    public static void setAlias(Context context, String alias, Object callback) {
    }
}
