/*
 * Confirm callback for the gift switch. Confirming turns giftSwitch off and cancelling turns it
 * back on, so the switch follows the user's answer.
 */
package com.evdeza.papa.avroom.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;

class RoomSettingSwitchDialogListener implements ConfirmDialog.ConfirmDialogCallback {
    final RoomSettingActivity activity;

    RoomSettingSwitchDialogListener(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.giftSwitch.setChecked(false);
    }

    @Override
    public void onCancel() {
        this.activity.giftSwitch.setChecked(true);
    }
}
