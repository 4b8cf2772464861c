/*
 * Click handler that dismisses the owner's ConfirmDialog and then reports onConfirm to the
 * optional callback; with a null callback the click only closes the dialog.
 */
package com.evdeza.papa.common.widget.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ConfirmDialog owner;

    final ConfirmDialog.ConfirmDialogCallback callback;

    ConfirmClickListener(ConfirmDialog owner, ConfirmDialog.ConfirmDialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        if (callback != null) callback.onConfirm();
    }

}
