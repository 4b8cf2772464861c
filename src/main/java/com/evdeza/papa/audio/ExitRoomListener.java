/*
 * Confirm-dialog callback for an AudioRecordActivity: confirming asks the activity's presenter to
 * exit the room, and cancelling does nothing.
 */
package com.evdeza.papa.audio;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;

class ExitRoomListener implements ConfirmDialog.ConfirmDialogCallback {
    final AudioRecordActivity activity;

    ExitRoomListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.getPresenter().exitRoom();
    }
}
