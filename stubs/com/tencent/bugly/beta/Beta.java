// Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta (upgrade and Tinker hot-fix). No Bugly
// service is reachable here, so no upgrade or patch is ever offered: checks find nothing, and there
// is no downloaded patch to apply.
package com.tencent.bugly.beta;

import android.app.Activity;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch = true;
    public static boolean canAutoPatch = true;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;
    public static List<Class<? extends Activity>> canNotShowUpgradeActs = new ArrayList<>();
    public static String strNotificationDownloading = "正在下载";

    private static Object applicationLike;

    /** Hooks Tinker into the app's ApplicationLike so patches could be loaded. */
    public static void installTinker(Object applicationLike) {
        // Only keeps the object here; unlike Bugly, no Tinker loader is installed, so no patch
        // could be loaded.
        Beta.applicationLike = applicationLike;
    }

    public static void unInit() {
        applicationLike = null;
    }

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        // the upgrade service cannot be reached: there is no newer version to offer
    }

    public static void downloadPatch() {
        // no patch was received, so there is nothing to download
    }

    public static void applyDownloadedPatch() {
        // no patch was downloaded
        if (betaPatchListener != null) betaPatchListener.onApplyFailure("no downloaded patch");
    }

    public static void cleanTinkerPatch(boolean isProcessKill) {
        // no patch is installed
    }
}
