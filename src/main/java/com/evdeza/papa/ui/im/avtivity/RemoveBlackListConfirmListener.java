/*
 * Callback for the remove dialog of AddBlackListActivity; cancelling does nothing.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;

/**
 * Confirming takes the chat partner off the personal black list.
 */
class RemoveBlackListConfirmListener implements ConfirmDialog.ConfirmDialogCallback {
    final AddBlackListActivity activity;

    RemoveBlackListConfirmListener(AddBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The presenter maps targetUid to an account and reports back through
        // onRemoveBlackListResult.
        activity.getMvpPresenter().removeBlackList(activity.targetUid);
    }

    @Override
    public void onCancel() {
    }
}
