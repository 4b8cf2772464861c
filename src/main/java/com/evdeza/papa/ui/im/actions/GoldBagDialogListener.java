/*
 * Final step of the gold flow: on confirm it sends the amount to the chat account through
 * ApiManage, and on cancel it reopens the amount input via sendGold.
 */
package com.evdeza.papa.ui.im.actions;

import com.evdeza.xchat_core.api.ApiManage;

class GoldBagDialogListener implements GoldAmountListener {

    final GoldBagDialogCallback goldBagCallback;

    GoldBagDialogListener(GoldBagDialogCallback goldBagCallback) {
        this.goldBagCallback = goldBagCallback;
    }

    @Override
    public void onAmountSelected(int amount) {
        ApiManage.sendGold(goldBagCallback.action.getAccount(), amount, new SendGoldCallback(this, amount));
    }

    @Override
    public void onCancel() {
        goldBagCallback.action.sendGold();
    }
}
