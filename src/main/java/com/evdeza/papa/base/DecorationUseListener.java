/*
 * Confirm callback for BaseActivity's decoration dialog: confirming asks the activity's model to
 * use the received prop, then stores the returned user info and announces it over IM.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;

/**
 * BaseActivity's decoration-received dialog: "use now" puts the received prop on and spreads the
 * new user info. Cancel does nothing.
 */
class DecorationUseListener implements ConfirmDialog.ConfirmDialogCallback {

    final BaseActivity activity;

    final DecorationReceivedAttachment attachment;

    DecorationUseListener(BaseActivity activity, DecorationReceivedAttachment attachment) {
        this.activity = activity;
        this.attachment = attachment;
    }

    @Override
    public void onConfirm() {
        activity.model.useDecoration(attachment.propId).subscribe((userInfo) -> {
            // The cache is written before the notice goes out, so code that reads the cache
            // already sees the new info.
            UserInfoCacheManager.getInstance().updateUserInfo(userInfo);
            UpdateUserAttachment updateAttachment = new UpdateUserAttachment(35, 351);
            updateAttachment.userInfo = userInfo;
            IMNetEaseManager.get().noticeUserInfoUpdate(updateAttachment);
        });
    }

    /**
     * Declining sends no request.
     */
    @Override
    public void onCancel() {
    }
}
