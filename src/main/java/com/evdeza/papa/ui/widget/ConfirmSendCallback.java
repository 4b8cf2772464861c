/*
 * Callback for the confirm dialog of GiftDialogByPkRoom. On confirm it hands the member's uid to
 * the dialog's sendListener.onSendBag, and reads the listener only at that moment, not when the
 * callback is built.
 */
package com.evdeza.papa.ui.widget;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;

/**
 * Confirms sending the whole bag to one member of the PK room. A count and gift id of 0 stand for
 * every bag gift. Cancel does nothing.
 */
class ConfirmSendCallback implements ConfirmDialog.ConfirmDialogCallback {
    final GiftDialogByPkRoom dialog;
    final MicMemberInfo member;

    ConfirmSendCallback(GiftDialogByPkRoom dialog, MicMemberInfo member) {
        this.dialog = dialog;
        this.member = member;
    }

    @Override
    public void onConfirm() {
        // With no listener set, confirming does nothing.
        if (dialog.sendListener != null) {
            dialog.sendListener.onSendBag(member.getUid(), 0, 0);
        }
    }

    @Override
    public void onCancel() {
    }
}
