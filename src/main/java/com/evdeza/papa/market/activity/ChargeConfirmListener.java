/*
 * Confirm-dialog callback that opens the charge screen, using the shopping mall activity as the
 * launching context, when the user confirms; cancelling does nothing.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.pay.ChargeActivity;

class ChargeConfirmListener implements ConfirmDialog.ConfirmDialogCallback {

    final ShoppingMallActivity activity;

    ChargeConfirmListener(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ChargeActivity.start(activity);
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
