// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure. No Umeng service is reachable here: init
// keeps the app key and channel the other Umeng stand-ins read.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;
    private static boolean processEvent;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        // deviceType and pushSecret are ignored here; the Umeng SDK uses both.
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static boolean isInit() {
        return appKey != null;
    }

    /** Also count events of the app's other processes. */
    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
