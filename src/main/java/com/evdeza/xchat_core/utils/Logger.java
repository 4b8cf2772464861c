/*
 * Writes error messages to Android's log under a given tag.
 */
package com.evdeza.xchat_core.utils;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
