/*
 * Keeps the "frist_user" flag in the app's default SharedPreferences, using the app context from
 * BasicConfig.
 */
package com.evdeza.xchat_core;

import android.preference.PreferenceManager;

import com.evdeza.xchat_framework.util.config.BasicConfig;

public class PreferencesUtils {

    /**
     * True until the user has gone through the guide pages.
     */
    public static boolean isFristUser() {
        // Defaults to true, so an install that never stored the key reads as a first user.
        return PreferenceManager.getDefaultSharedPreferences(BasicConfig.INSTANCE.getAppContext())
                .getBoolean("frist_user", true);
    }

    /**
     * Cleared when the user has gone through the guide pages.
     */
    public static void setFristUser(boolean firstUser) {
        PreferenceManager.getDefaultSharedPreferences(BasicConfig.INSTANCE.getAppContext())
                .edit().putBoolean("frist_user", firstUser).apply();
    }
}
