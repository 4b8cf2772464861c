/*
 * Stores app settings in a private SharedPreferences file that init opens once from a Context.
 */
package com.evdeza.xchat_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（init后可用）
 */
public class SharedPreferenceUtils {

    /**
     * Null until init runs; every accessor dereferences it, so calling one earlier throws
     * NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("xchat_core_settings", Context.MODE_PRIVATE);
    }

    /**
     * Gold received for one diamond, 1 until a rate is stored.
     */
    public static double getExchangeGoldRate() {
        // SharedPreferences has no double type, so the rate is kept as its long bit pattern; the
        // default is the bits of 1.0, which decode to exactly 1.
        return Double.longBitsToDouble(prefs.getLong("exchange_gold_rate", Double.doubleToLongBits(1D)));
    }

    /**
     * Which home page the main screen opens on, from the user's recommend flag.
     */
    public static void setMainIndex(int mainIndex) {
        // apply writes to disk in the background and reports no failure.
        prefs.edit().putInt("main_index", mainIndex).apply();
    }
}
