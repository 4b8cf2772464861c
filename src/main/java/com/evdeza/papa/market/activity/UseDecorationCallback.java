/*
 * Confirm-dialog callback that asks MyDecorationsActivity's presenter to equip the decoration it
 * holds, by id. The decoration is dereferenced only on confirm, so it must be non-null by then;
 * cancel does nothing.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.market.bean.Decoration;

class UseDecorationCallback implements ConfirmDialog.ConfirmDialogCallback {
    final MyDecorationsActivity activity;
    final Decoration decoration;

    UseDecorationCallback(MyDecorationsActivity myDecorationsActivity, Decoration decoration) {
        this.activity = myDecorationsActivity;
        this.decoration = decoration;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        activity.getMvpPresenter().useDecoration(decoration.id);
    }
}
