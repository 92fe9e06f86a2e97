/*
 * Thin wrappers that pass each tag and message straight to android.util.Log at the matching level
 * (info, verbose, debug, warning or error), so callers can log through one class.
 */
package com.synerel.housekeeper.ymtx.utils;

import android.util.Log;

/**
 * LOG管理器
 */
@SuppressWarnings("unused")
public class Logger {

    private static final boolean LOG_ENABLE = true;

    /**
     * information
     */
    public static void i(String tag, String msg) {

        Log.i(tag, msg);

    }

    /**
     * verbose
     */
    public static void v(String tag, String msg) {

        Log.v(tag, msg);

    }

    /**
     * debug
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * warning
     */
    public static void w(String tag, String msg) {

        Log.w(tag, msg);
    }

    /**
     * error
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

}
