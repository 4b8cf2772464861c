/*
 * Gives a device id that stays the same across calls. It returns the platform's ANDROID_ID when
 * there is one. Otherwise it makes an id once and keeps it in the default shared preferences under
 * PREF_DEVICE_ID, so later calls read back the same value.
 */
package com.evdeza.xchat_framework.util.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    private static final String PREF_DEVICE_ID = "device_id";

    /**
     * The Android id, or a random id made once and kept in the preferences when there is none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        id = prefs.getString(PREF_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // Gives 32 hex characters: a random UUID with its four dashes removed.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the value is readable from the same
            // preferences at once.
            prefs.edit().putString(PREF_DEVICE_ID, id).apply();
        }
        return id;
    }
}
