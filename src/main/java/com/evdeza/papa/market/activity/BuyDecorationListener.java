/*
 * Confirm-dialog callback for buying a decoration. When the user confirms, it asks the activity's
 * presenter to buy the decoration given at construction; cancelling sends no request.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.market.bean.Decoration;

class BuyDecorationListener implements ConfirmDialog.ConfirmDialogCallback {

    final ShoppingMallActivity activity;

    final Decoration decoration;

    BuyDecorationListener(ShoppingMallActivity activity, Decoration decoration) {
        this.activity = activity;
        this.decoration = decoration;
    }

    @Override
    public void onConfirm() {
        activity.getPresenter().buyDecoration(decoration);
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
