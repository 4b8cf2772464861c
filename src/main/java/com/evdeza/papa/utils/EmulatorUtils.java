/*
 * Reports whether the device looks like an emulator by matching emulator markers in the Build
 * fields. Any single match returns true, and BRAND and DEVICE only count when both start with
 * "generic".
 */
package com.evdeza.papa.utils;

import android.os.Build;

/**
 * 模拟器判断，依据系统构建信息
 */
public class EmulatorUtils {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
