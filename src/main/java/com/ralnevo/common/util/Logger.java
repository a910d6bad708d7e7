package com.ralnevo.common.util;

import android.util.Log;

/**
 * 日志工具: writes to android.util.Log.
 */
public class Logger {

    /**
     * Nothing to set up: output goes straight to android.util.Log.
     */
    public static void init() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
