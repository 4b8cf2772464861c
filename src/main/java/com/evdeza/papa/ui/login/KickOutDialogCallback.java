/*
 * Confirm action for the kicked-out notice dialog on the login screen; confirming runs no extra
 * code.
 */
package com.evdeza.papa.ui.login;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;

class KickOutDialogCallback implements ConfirmDialog.ActionCallback {
    final LoginActivity activity;

    KickOutDialogCallback(LoginActivity activity){
        this.activity=activity;
    }
    @Override
    public void onAction() {
    }
}
