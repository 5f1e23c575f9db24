package com.dravitec.util;

/**
 * 距离（米）显示：不足 1 公里为 "850m"，否则保留一位小数如 "1.5km"；formatDistance 与 format 相同
 */
public class DistanceFormatter {

    public static String format(double meters) {
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return String.format("%.1fkm", meters / 1000);
    }

    public static String formatDistance(double meters) {
        return format(meters);
    }
}
