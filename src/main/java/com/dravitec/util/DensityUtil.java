package com.dravitec.util;

import android.content.Context;

/**
 * dp 转 px，与 DensityUtil2.dp2px 相同
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return DensityUtil2.dp2px(context, dp);
    }
}
