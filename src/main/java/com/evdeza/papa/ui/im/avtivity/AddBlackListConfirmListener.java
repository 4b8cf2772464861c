/*
 * Callback for the confirm dialog of AddBlackListActivity; cancelling does nothing.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;

/**
 * Confirming puts the chat partner on the personal black list.
 */
class AddBlackListConfirmListener implements ConfirmDialog.ConfirmDialogCallback {
    final AddBlackListActivity activity;

    AddBlackListConfirmListener(AddBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Sends the activity's targetUid to the presenter, whose result comes back through
        // onAddBlackListResult.
        activity.getMvpPresenter().addBlackList(activity.targetUid);
    }

    @Override
    public void onCancel() {
    }
}
