/*
 * Confirm-dialog listener: when the user confirms, it starts ChargeActivity from the given
 * PKRoomActivity; any other dialog callback is left to the base listener.
 */
package com.evdeza.papa.avroom.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.pay.ChargeActivity;

class PKRoomChargeCallback extends ConfirmDialog.CommonDialogListener {

    private final PKRoomActivity activity;

    PKRoomChargeCallback(PKRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ChargeActivity.start(activity);
    }
}
