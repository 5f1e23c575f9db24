/*
 * All three methods end in one ACTION_DIAL intent built from tel: plus the given number.
 */
package com.dravitec.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号：打开拨号界面并填好号码，由用户确认拨出；callNumber、callPhone 与 call 相同
 */
public class CallUtils {

    public static void call(Context context, String number) {
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static void callNumber(Context context, String number) {
        call(context, number);
    }

    public static void callPhone(Context context, String number) {
        call(context, number);
    }
}
