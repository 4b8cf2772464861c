/*
 * Confirm-dialog callback that asks the activity's presenter to put a decoration to use, passing
 * only its id, when the user confirms; cancelling sends nothing.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.market.bean.Decoration;

class UseDecorationListener implements ConfirmDialog.ConfirmDialogCallback {

    final ShoppingMallActivity activity;

    final Decoration decoration;

    UseDecorationListener(ShoppingMallActivity activity, Decoration decoration) {
        this.activity = activity;
        this.decoration = decoration;
    }

    @Override
    public void onConfirm() {
        activity.getPresenter().useDecoration(decoration.id);
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
