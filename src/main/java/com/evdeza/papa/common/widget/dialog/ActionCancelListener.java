/*
 * Click handler for a ConfirmDialog button that runs the optional action callback first and then
 * calls cancel on the owner's dialog, so the action happens while the dialog is still open.
 */
package com.evdeza.papa.common.widget.dialog;

import android.view.View;

class ActionCancelListener implements View.OnClickListener {

    final ConfirmDialog owner;

    final ConfirmDialog.ActionCallback callback;

    ActionCancelListener(ConfirmDialog owner, ConfirmDialog.ActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) callback.onAction();
        owner.dialog.cancel();
    }

}
