package com.evdeza.xchat_core;

import android.preference.PreferenceManager;

import com.evdeza.xchat_framework.util.config.BasicConfig;

public class PreferencesUtils {

    /**
     * Cleared when the user has gone through the guide pages.
     */
    public static void setFristUser(boolean firstUser) {
        PreferenceManager.getDefaultSharedPreferences(BasicConfig.INSTANCE.getAppContext())
                .edit().putBoolean("frist_user", firstUser).apply();
    }
}
