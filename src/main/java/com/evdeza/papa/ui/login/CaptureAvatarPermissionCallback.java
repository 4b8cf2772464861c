/*
 * Runs once the add-user-info screen's permission request is granted. It picks a timestamped file
 * name, creates the photo directory if missing, turns on TakePhoto's default compression and
 * starts camera capture into that file.
 */
package com.evdeza.papa.ui.login;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.xchat_framework.util.util.file.FileUtils;

class CaptureAvatarPermissionCallback implements PermissionActivity.PermissionCallback {
    final AddUserInfoActivity activity;

    CaptureAvatarPermissionCallback(AddUserInfoActivity addUserInfoActivity){
        activity=addUserInfoActivity;
    }
    @Override
    public void onGranted() {
        // The millisecond timestamp gives each capture its own name. Name and file are stored on
        // the activity, so they stay reachable after this callback returns.
        activity.pictureName = "picture_" + System.currentTimeMillis() + ".jpg";
        activity.pictureFile = FileUtils.getPhotoFile(activity, activity.pictureName);
        if (!activity.pictureFile.getParentFile().exists()) {
            activity.pictureFile.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(activity.pictureFile);
        // Compression is enabled before the capture starts so that it applies to this capture.
        activity.getTakePhoto().onEnableCompress(CompressConfig.ofDefaultConfig(), true);
        activity.getTakePhoto().onPickFromCapture(uri);
    }
}
