/*
 * Converts dp to pixels using the screen density. Every overload ends in the float dp2px.
 */
package com.dravitec.util;

import android.content.Context;

/**
 * dp 转 px（四舍五入）；dip2px、dpToPx 与 dp2px 相同
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values: 3 dp at density 2.75 is 8.25 +
        // 0.5, which casts to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
