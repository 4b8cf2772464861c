/*
 * Confirm opens the key purchase page in a web view with the URL from StarBoxConfigHolder, which
 * is empty until the config has loaded; cancel does nothing.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.webview.WebViewActivity;

class DiamondBoxDialogCallback extends ConfirmDialog.CommonDialogListener {
    final DiamondBoxActivity activity;

    DiamondBoxDialogCallback(DiamondBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        WebViewActivity.start(this.activity, StarBoxConfigHolder.getBuyKeyUrl());
    }

    @Override
    public void onCancel() {

    }
}
