// Stand-in for JPush's JPushInterface (the JPush SDK is not served here, and its push service
// can't be had): a plain stand-in that lets the app start; it registers with no push server.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** The alias that pushes for this device are addressed to; "" clears it. */
    public static void setAlias(Context context, String alias, Object callback) {
    }
}
