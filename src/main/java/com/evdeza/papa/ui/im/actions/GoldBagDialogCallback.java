/*
 * Second step of the gold flow: turns a chosen amount into a send confirm dialog, passing itself
 * on so later steps can reach the action.
 */
package com.evdeza.papa.ui.im.actions;

class GoldBagDialogCallback implements GoldAmountListener {

    final GoldBagAction action;

    GoldBagDialogCallback(GoldBagAction action) {
        this.action = action;
    }

    @Override
    public void onAmountSelected(int amount) {
        action.mDialogManager.showSendGoldConfirmDialog(amount, new GoldBagDialogListener(this));
    }

    @Override
    public void onCancel() {

    }
}
