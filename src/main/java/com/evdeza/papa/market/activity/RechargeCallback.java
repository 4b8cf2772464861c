/*
 * Confirm-dialog callback for MyDecorationsActivity: confirming opens ChargeActivity so the user
 * can recharge, and cancelling does nothing.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.pay.ChargeActivity;

class RechargeCallback implements ConfirmDialog.ConfirmDialogCallback {
    final MyDecorationsActivity activity;

    RechargeCallback(MyDecorationsActivity myDecorationsActivity) {
        this.activity = myDecorationsActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        ChargeActivity.start(this.activity);
    }
}
