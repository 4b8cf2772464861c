/*
 * Writes to Logcat under one tag: debug logs at debug level, while log and print log at info.
 * print turns null into "null".
 */
package com.evdeza.papa.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "PAPA";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void print(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
