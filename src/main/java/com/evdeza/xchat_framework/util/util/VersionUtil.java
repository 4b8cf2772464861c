/*
 * Reads the app's versionName from its own package info, and gives the empty string when the
 * package lookup fails.
 */
package com.evdeza.xchat_framework.util.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
