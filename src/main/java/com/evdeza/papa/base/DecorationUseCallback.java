/*
 * Confirm handler for the decoration-received dialog. On confirm it asks the activity's
 * ShoppingModel to use the received prop by its propId, then caches the returned user info and
 * broadcasts it as an UpdateUserAttachment through IMNetEaseManager. Cancel does nothing.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;

class DecorationUseCallback implements ConfirmDialog.ConfirmDialogCallback {

    final BaseMvpRnActivity activity;

    final DecorationReceivedAttachment attachment;

    DecorationUseCallback(BaseMvpRnActivity activity, DecorationReceivedAttachment attachment) {
        this.activity = activity;
        this.attachment = attachment;
    }

    @Override
    public void onConfirm() {
        // The cache is updated before the broadcast, so listeners read fresh data; nothing happens
        // unless useDecoration emits a user.
        activity.shoppingModel.useDecoration(attachment.propId).subscribe((userInfo) -> {
            UserInfoCacheManager.getInstance().updateUserInfo(userInfo);
            UpdateUserAttachment updateAttachment = new UpdateUserAttachment(35, 351);
            updateAttachment.userInfo = userInfo;
            IMNetEaseManager.get().noticeUserInfoUpdate(updateAttachment);
        });
    }

    @Override
    public void onCancel() {
    }
}
