/*
 * Thin wrapper over android.util.Log at debug, info and error levels; the tag and message pass
 * through unchanged.
 */
package com.dravitec.util;

import android.util.Log;

/**
 * 日志工具：d 与 debug 是同一个调试级别
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
