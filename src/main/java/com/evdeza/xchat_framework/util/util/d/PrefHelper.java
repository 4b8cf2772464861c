/*
 * A lazily created singleton that only reads ints from the default preferences.
 */
package com.evdeza.xchat_framework.util.util.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's default preferences, the same store as SharedPrefUtils.
 */
public class PrefHelper {

    private static PrefHelper instance;
    private final SharedPreferences prefs;

    private PrefHelper(Context context) {
        // Keeping only the application context stops the singleton from holding a shorter-lived
        // context.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PrefHelper instance(Context context) {
        // The first caller's context decides the store, and later contexts are ignored.
        if (instance == null) {
            instance = new PrefHelper(context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
