/*
 * Encodes bytes as standard Base64 text on a single line.
 */
package com.dravitec.pay.alipay;

import android.util.Base64;

/**
 * Base64 编码（不换行）
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
