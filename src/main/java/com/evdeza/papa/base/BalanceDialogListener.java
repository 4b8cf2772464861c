/*
 * Implements ConfirmDialog's two callbacks for BaseActivity.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.ui.pay.ChargeActivity;

/**
 * The insufficient-balance dialog of BaseActivity. Both buttons post "hide" so the loading dialog
 * closes; confirming also opens ChargeActivity.
 */
class BalanceDialogListener extends ConfirmDialog.CommonDialogListener {

    final BaseActivity activity;

    BalanceDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The plain string "hide" is the event itself. Any RxBus subscriber listening for it
        // reacts on both the confirm and the cancel path.
        RxBus.getDefault().post("hide");
        ChargeActivity.start(activity);
    }

    @Override
    public void onCancel() {
        RxBus.getDefault().post("hide");
    }
}
