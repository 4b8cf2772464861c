/*
 * isMiui reads a system property through the hidden android.os.SystemProperties.get by reflection.
 * A missing class or method, or any other failure, answers false instead of throwing.
 */
package com.evdeza.papa.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统信息
 */
public class AppInfoUtils {

    /**
     * MIUI sets the system property ro.miui.ui.version.name.
     */
    public static boolean isMiui() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
