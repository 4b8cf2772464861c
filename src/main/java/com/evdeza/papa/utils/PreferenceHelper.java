/*
 * Wraps the app's default SharedPreferences behind a lazily created singleton. Reads use fixed
 * defaults, and each write commits one key through apply().
 */
package com.evdeza.papa.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evdeza.xchat_framework.util.config.BasicConfig;

/**
 * 应用默认的SharedPreferences（与SharedPrefUtils同一个存储）
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    /**
     * Built from the application context, so the singleton holds no activity.
     */
    private final SharedPreferences prefs;

    private PreferenceHelper() {
        prefs = PreferenceManager.getDefaultSharedPreferences(BasicConfig.INSTANCE.getAppContext());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. BasicConfig must
     * already hold the app context.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A key stored with another type throws ClassCastException rather than returning the
        // default.
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
