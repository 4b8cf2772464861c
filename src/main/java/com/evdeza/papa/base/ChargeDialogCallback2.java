/*
 * Listener for the low-balance dialog. Both buttons post "hide" on RxBus so the activity dismisses
 * its dialog, and confirm also opens ChargeActivity from that activity.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.papa.ui.pay.ChargeActivity;

class ChargeDialogCallback2 extends ConfirmDialog.CommonDialogListener {

    final BaseMvpRnActivity activity;

    ChargeDialogCallback2(BaseMvpRnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        RxBus.getDefault().post("hide");
        ChargeActivity.start(this.activity);
    }

    @Override
    public void onCancel() {
        RxBus.getDefault().post("hide");
    }
}
