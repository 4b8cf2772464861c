/*
 * Permission callback that hands control back to the photo-editing activity's grant handler once
 * the requested permissions are granted.
 */
package com.evdeza.papa.ui.user;

import com.evdeza.papa.common.permission.PermissionActivity;

class PermissionGrantListener implements PermissionActivity.PermissionCallback{
    final UserModifyPhotosActivity activity;
    PermissionGrantListener(UserModifyPhotosActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGranted() {
        activity.onPermissionGranted();
    }
}
