/*
 * A confirm-dialog callback bound to one mic member: confirming calls the GiftDialog's
 * actionListener.onSendAllKnapsack with that member's uid, and cancelling does nothing.
 */
package com.evdeza.papa.ui.widget;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;

class MicMemberListener implements ConfirmDialog.ConfirmDialogCallback {
    final GiftDialog dialog;
    final MicMemberInfo info;

    MicMemberListener(GiftDialog giftDialog, MicMemberInfo micMemberInfo) {
        this.dialog = giftDialog;
        this.info = micMemberInfo;
    }

    @Override
    public void onConfirm() {
        // tabIndex is read when the user confirms, not when this callback is created.
        this.dialog.actionListener.onSendAllKnapsack(this.info.getUid(), this.dialog.tabIndex);
    }

    @Override
    public void onCancel() {
    }
}
