/*
 * Thin wrappers over android.util.Log at the info, warn and error levels.
 */
package com.evdeza.xchat_framework.util.util.log;

import android.util.Log;

/**
 * Logs under the simple class name of the object that logs.
 */
public class LogUtil {

    public static void info(Object owner, String msg) {
        Log.i(tag(owner), msg);
    }

    public static void warn(Object owner, String msg) {
        Log.w(tag(owner), msg);
    }

    public static void error(Object owner, String msg) {
        Log.e(tag(owner), msg);
    }

    private static String tag(Object owner) {
        // A null owner logs under "LogUtil", and an anonymous class gives an empty simple name.
        return owner == null ? "LogUtil" : owner.getClass().getSimpleName();
    }
}
