/*
 * Only holds PermissionCallback, whose onGranted is called once every permission has been granted.
 */
package com.evdeza.papa.common.permission;

/**
 * 权限申请的回调约定（页面的checkPermission在权限全部获得后调用）
 */
public class PermissionActivity {

    public interface PermissionCallback {
        void onGranted();
    }
}
