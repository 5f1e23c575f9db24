// Stand-in for MobSDK (MobSDK/ShareSDK is not served here): a plain stand-in that lets the app
// start; it registers with no share service.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
