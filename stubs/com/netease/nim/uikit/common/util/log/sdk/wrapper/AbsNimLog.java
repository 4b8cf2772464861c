// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog (writes to logcat).
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

public class AbsNimLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
