/*
 * Handles the withdraw confirmation dialog. Both buttons dismiss it. Confirm opens
 * PassWordFragment when WithdrawActivity has a selected item, otherwise it shows an
 * exchange-failed toast.
 */
package com.evdeza.papa.ui.withdraw;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.widget.password.PassWordFragment;

class PasswordDialogCallback implements ConfirmDialog.ConfirmDialogCallback {
    final WithdrawActivity activity;

    PasswordDialogCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.getDialogManager().dismissDialog();
        // Guards against confirming before any list item has been tapped.
        if(activity.selectedItem != null) {
            PassWordFragment.newInstance(0L).show(activity.getSupportFragmentManager(), "PassWordFragment");
        } else {
            activity.toast("兑换失败");
        }
    }

    @Override
    public void onCancel() {
        activity.getDialogManager().dismissDialog();
    }
}
