// Stand-in for Umeng's Xiaomi channel org.android.agoo.xiaomi.MiPushRegistar. Xiaomi push needs
// MIUI's push service, which is not here: registering keeps the app id and key and does nothing else.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    private static String appId;
    private static String appKey;

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
        appId = xiaomiId;
        appKey = xiaomiKey;
    }
}
