/*
 * On confirm, asks the presenter to cancel the PK appointment and shows a waiting dialog;
 * cancelling the dialog does nothing.
 */
package com.evdeza.papa.avroom.activity

import com.evdeza.papa.common.widget.dialog.ConfirmDialog

class PkCancelConfirmListener(val activity: PkRoomFunctionActivity) : ConfirmDialog.ConfirmDialogCallback {

    override fun onConfirm() {
        activity.presenter.cancelPkAppointment()
        activity.showWaitingDialog()
    }

    override fun onCancel() {

    }
}
