/*
 * Click handler for a ConfirmDialog button that dismisses the owner's dialog first and only then
 * runs the optional action callback; with a null callback the click only dismisses.
 */
package com.evdeza.papa.common.widget.dialog;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ConfirmDialog owner;

    final ConfirmDialog.ActionCallback callback;

    ActionClickListener(ConfirmDialog owner, ConfirmDialog.ActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        if (callback != null) callback.onAction();
    }

}
