// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly. No Bugly service is reachable here: init and
// the setters keep the app id, channel, user and device flag the reports would carry.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static String appId;
    private static boolean debug;
    private static String channel;
    private static String userId;
    private static boolean developmentDevice;

    public static void init(Context context, String appId, boolean isDebug) {
        // Only stores these; Bugly's real init also starts crash reporting with the context.
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }

    public static void setAppChannel(Context context, String channel) {
        Bugly.channel = channel;
    }

    public static void setUserId(Context context, String userId) {
        Bugly.userId = userId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }
}
