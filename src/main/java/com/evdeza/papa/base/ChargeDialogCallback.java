/*
 * Dialog listener that opens the charge screen from the given activity when the user confirms;
 * only the confirm callback is overridden here.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.pay.ChargeActivity;

class ChargeDialogCallback extends ConfirmDialog.CommonDialogListener {
    final BaseMvpActivity activity;

    ChargeDialogCallback(BaseMvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ChargeActivity.start(activity);
    }
}
