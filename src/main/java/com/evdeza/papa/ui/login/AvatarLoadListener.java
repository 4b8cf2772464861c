/*
 * Glide listener for the add-user-info screen. When the bitmap loads, it is encoded as PNG and
 * passed to the file core for upload as the avatar. When loading fails, a toast says the avatar
 * upload failed.
 */
package com.evdeza.papa.ui.login;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdeza.papa.utils.ImageUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class AvatarLoadListener implements RequestListener<Bitmap> {
    final AddUserInfoActivity activity;

    AvatarLoadListener(AddUserInfoActivity addUserInfoActivity){
        activity=addUserInfoActivity;
    }
    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // PNG is lossless, so the upload carries the decoded pixels unchanged. Nothing here waits
        // on or checks the upload's result.
        byte[] bitmap2Bytes = ImageUtils.bitmapToBytes(resource, Bitmap.CompressFormat.PNG);
        CoreManager.getCore(IFileCore.class).uploadAvatar(bitmap2Bytes);
        // Returning true marks the event as handled, so Glide does not also deliver the bitmap to
        // the target.
        return true;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        ToastUtils.showToast("抱歉，上传头像失败");
        // Returning true here likewise stops Glide's own failure handling for the target.
        return true;
    }
}
