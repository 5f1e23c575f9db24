/*
 * Static helpers that turn numbers and optional strings into display text.
 */
package com.dravitec.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * 保留两位有数
     */
    public static String formatDouble(double d) {
        // Always two decimals and at least one integer digit: 3.14159 gives "3.14" and 0.5 gives
        // "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(d);
    }

    public static String formatTwoDigits(int i) {
        String s = "";
        // Only 0 to 9 get a leading zero: 7 gives "07", while 12 and -3 stay as they are.
        if (i < 10 && i >= 0) {
            s = "0" + i;
        } else {
            s += i;

        }
        return s;
    }

    public static String formatmegabytes(long bytes) {
        DecimalFormat ff = new DecimalFormat("#0.#");
        // Divides by 1024 twice and keeps at most one decimal: 1572864 bytes give "1.5M".
        return "" + ff.format(Double.parseDouble("" + bytes) / 1024 / 1024) + "M";
    }

    public static String formatDuration(long duration, String hW, String mintW) {
        int s = (int) duration;
        // Splits the value into units of 60: 125 gives "02", then hW, then "05", then mintW.
        return formatTwoDigits(s / 60) + hW + formatTwoDigits(s % 60) + mintW;
    }

    public static String formatFreeOrAmount(String prefix, int amount) {
        // Zero or a negative amount shows the free label instead of a price.
        if (amount > 0) {
            return prefix + amount;
        } else {
            return "免费";
        }
    }

    public static String formatOptional(String prefix, String optional) {
        return TextUtils.isEmpty(optional) ? "--" : prefix + optional;
    }

    public static boolean isNumeric(String str) {
        boolean numeric = true;
        try {
            // Any parse failure, including null, gives false; Double.parseDouble also accepts
            // forms such as "NaN" and "1e3".
            Double.parseDouble(str);
        } catch (Exception e) {
            numeric = false;
        }
        return numeric;
    }
}
