/*
 * Each call resolves the application context through ActivityStack and queries the package manager
 * afresh, with no caching. getChannel reads the UMENG_CHANNEL meta-data and falls back to official
 * when the entry, the meta-data bundle or the package lookup is missing.
 */
package com.evdeza.papa.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evdeza.xchat_framework.util.util.VersionUtil;

/**
 * 渠道号、应用名和版本：渠道取清单里的meta-data UMENG_CHANNEL
 */
public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "official";

    private static Context context() {
        // Needs ActivityStack.init to have run; otherwise getContext yields null and every method
        // here throws.
        return ActivityStack.getContext().getApplicationContext();
    }

    public static String getChannel() {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            // Bundle.getString gives null for a value that is not a string, which also yields the
            // default.
            return channel == null ? DEFAULT_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }

    public static String getAppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static String getVersionName() {
        return VersionUtil.getVersionName(context());
    }

    /**
     * Starts the app again from its launcher activity in a fresh task, closing every open screen.
     */
    public static void relaunch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // A package without a launcher activity gives null, and then nothing happens.
        if (intent != null) {
            // NEW_TASK is required to start an activity from the application context, and
            // CLEAR_TASK removes the old task's activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context().startActivity(intent);
        }
    }
}
