/*
 * Requests runtime permissions on behalf of whichever activity ActivityStack reports on top. Each
 * group name is expanded to its permissions, and the ones not yet held are collected. Then either
 * the callback is called at once, or EasyPermissions is asked to request the missing ones under
 * REQUEST_CODE.
 */
package com.evdeza.papa.utils;

import android.Manifest;
import android.app.Activity;

import com.evdeza.papa.common.permission.EasyPermissions;
import com.evdeza.papa.common.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按权限组（CAMERA、MICROPHONE、PHONE，其他按权限名）向当前最上层的页面申请权限
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 124;

    private static String[] permissionsOf(String group) {
        switch (group) {
            case "CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "MICROPHONE":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case "PHONE":
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            default:
                // Any other name is taken as a full permission string, so Manifest permission
                // names can be passed directly.
                return new String[]{group};
        }
    }

    /**
     * Calls back at once when every permission is held; otherwise asks for the missing ones. With
     * askAgain, permissions the user refused before are asked for after the rationale is shown.
     */
    public static void request(PermissionActivity.PermissionCallback callback, boolean askAgain, String rationale, String... groups) {
        Activity activity = ActivityStack.getTopActivity();
        if (activity == null) {
            // Without a top activity, nothing is requested and the callback is not called.
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String group : groups) {
            for (String permission : permissionsOf(group)) {
                if (!EasyPermissions.hasPermissions(activity, permission)) {
                    missing.add(permission);
                }
            }
        }
        // An empty groups list also lands here and counts as granted.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // The callback is not passed on, so this method calls it only in the already-granted case.
        // When askAgain is false, the rationale is replaced with null. A group given twice adds
        // its permission twice.
        EasyPermissions.requestPermissions(activity, askAgain ? rationale : null, REQUEST_CODE, missing.toArray(new String[0]));
    }
}
