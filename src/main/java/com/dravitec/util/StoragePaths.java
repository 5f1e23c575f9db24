/*
 * Derives every app directory from one root on external storage, computed once when the class
 * loads. It also keeps the last successful AMap location in a mutable static field. Several
 * aliases hold the same string, so video downloads, APK downloads and the video player share one
 * directory. Each path ends in "/" so file names can be appended directly, and nothing here
 * creates the directories.
 */
package com.dravitec.util;

import android.os.Environment;

import com.amap.api.location.AMapLocation;

/**
 * 应用的存储目录，以及最近一次定位
 */
public class StoragePaths {
    /**
     * The trailing "/" lets subfolders and file names be appended without a separator.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/dravitec/";
    /** 视频下载目录；videoDir 是同一个目录 */
    public static final String VIDEO_DIR = APP_DIR + "video/";
    public static final String videoDir = VIDEO_DIR;
    /**
     * 下载目录：DownloadTask 把视频下载到这里，VideoPlayActivity 在 VIDEO_DIR 找它，所以是同一个目录；
     * 更新的 apk 也下载到这里
     */
    public static final String downloadDir = VIDEO_DIR;
    /** 图片目录；WelcomeActivity 把启动图 ic_launch.png 复制到这里 */
    public static final String IMAGE_DIR = APP_DIR + "image/";
    /** 分享用的启动图 ic_launch.png 所在目录（ShareUtils），即 IMAGE_DIR */
    public static final String rootDir = IMAGE_DIR;
    /**
     * Cache subfolder under the app root.
     */
    public static final String CACHE_DIR = APP_DIR + "cache/";
    /**
     * Log subfolder under the app root.
     */
    public static final String LOG_DIR = APP_DIR + "log/";
    /** 拍照的照片 */
    public static final String PHOTO_DIR = APP_DIR + "photo/";
    /** 裁剪后的照片 */
    public static final String RESULT_DIR = APP_DIR + "result/";

    /**
     * 外部存储已挂载且可读写
     */
    public static boolean isStorageReady() {
        // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY and every other state return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 最近一次定位成功的位置；未定位时为 null */
    public static AMapLocation location;

    /**
     * Overwrites any earlier fix. DistanceFormatter.getDistance reads the stored value.
     */
    public static void setLocation(AMapLocation aMapLocation) {
        location = aMapLocation;
    }

    public static boolean hasLocation() {
        return location != null;
    }

    public static boolean isLocationAvailable() {
        return hasLocation();
    }

    /**
     * Call only after hasLocation returns true, because location is used here without a null
     * check.
     */
    public static String getCurrentAddress() {
        return location.getAddress();
    }
}
