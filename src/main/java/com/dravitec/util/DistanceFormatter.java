/*
 * Formats metre distances for display. It also measures the straight-line distance from the stored
 * last location to a point using AMapUtils.
 */
package com.dravitec.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * 距离（米）显示：不足 1 公里为 "850m"，否则保留一位小数如 "1.5km"；formatDistance 与 format 相同
 */
public class DistanceFormatter {

    public static String format(double meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 m shows as "999m" and never rounds up to "1.0km".
            return (int) meters + "m";
        }
        // Keeps one decimal, so 1560 m shows as "1.6km".
        return String.format("%.1fkm", meters / 1000);
    }

    public static String formatDistance(double meters) {
        return format(meters);
    }

    /**
     * 最近一次定位（StoragePaths.location）到 (latitude, longitude) 的直线距离（米）；未定位时为 0
     */
    public static double getDistance(double latitude, double longitude) {
        // Returns 0 while there is no fix, so a caller sees the same value as for a point at its
        // own position.
        if (!StoragePaths.hasLocation()) {
            return 0;
        }
        return AMapUtils.calculateLineDistance(
                new LatLng(StoragePaths.location.getLatitude(), StoragePaths.location.getLongitude()),
                new LatLng(latitude, longitude));
    }
}
