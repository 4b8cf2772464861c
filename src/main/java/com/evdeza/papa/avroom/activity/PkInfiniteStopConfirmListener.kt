/*
 * On confirm, sends the chosen minutes as text to start a new infinite-PK round and shows a
 * waiting dialog; cancel does nothing.
 */
package com.evdeza.papa.avroom.activity

import com.evdeza.papa.common.widget.dialog.ConfirmDialog

class PkInfiniteStopConfirmListener(val activity: PkRoomFunctionByInfiniteActivity) : ConfirmDialog.ConfirmDialogCallback{

    override fun onConfirm() {
        activity.presenter.requestInfinitePkSwitch(activity.continueTime.toString())
        activity.showWaitingDialog()
    }

    override fun onCancel() {
    }
}
