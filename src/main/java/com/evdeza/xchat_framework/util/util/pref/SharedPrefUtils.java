/*
 * A synchronized, lazily created singleton that reads and writes ints in the default preferences;
 * the first caller's context fixes the store.
 */
package com.evdeza.xchat_framework.util.util.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, the same store as PrefHelper.
 */
public class SharedPrefUtils {

    private static SharedPrefUtils instance;
    private final SharedPreferences prefs;

    private SharedPrefUtils(Context context) {
        // Using the application context keeps the singleton from holding a shorter-lived context.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SharedPrefUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefUtils(context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes asynchronously, but getInt on the same store sees the value at once.
        prefs.edit().putInt(key, value).apply();
    }
}
