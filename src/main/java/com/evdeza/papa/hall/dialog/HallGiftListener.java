/*
 * Sends a gift picked in the gift picker straight to a user from the hall message popup. It posts
 * the gift through GiftModel and, when the error is a NeedRechargeException, asks the owning
 * HallMsgDialog to show its recharge prompt. On success it updates the local balance in IPayCore,
 * either the backpack count or the gold, and shows a toast.
 */
package com.evdeza.papa.hall.dialog;

import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.exception.NeedRechargeException;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.pay.IPayCore;

import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 用于直接为用户赠送礼物的监听类
 */

class HallGiftListener implements ChatGiftDialog.GiftDialogListener {

    final HallMsgDialog dialog;

    HallGiftListener(HallMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRechargeBtnClick() {
        ChargeActivity.start(dialog.context);
    }

    @Override
    public void onSendGiftBtnClick(final GiftInfo giftInfo, String targetNick, long targetUid, final int giftNum,
                                   String sessionId, final boolean useKnap) {
        if (giftInfo == null)
            return;
        // The trailing false and the gift id, target, count, session and backpack flag are passed
        // through unchanged; a null gift returns early above, so nothing is sent.
        GiftModel.get().sendPersonalGiftInHall(giftInfo.getGiftId(), targetUid, giftNum,
                sessionId, useKnap, false)
                .doOnError(throwable -> {
                    if (throwable instanceof NeedRechargeException) {
                        dialog.showChargeDialog();
                    }
                }).subscribe((ServiceResult s) -> {
            // A backpack send uses up gift items rather than gold, so only the item count is
            // reduced.
            if (useKnap) {
                CoreManager.getCore(IPayCore.class).changeGiftKnapMsg(giftNum);
            } else {
                // Gold is deducted locally as unit price times count, e.g. a 10-gold gift sent 3
                // times takes 30.
                CoreManager.getCore(IPayCore.class).minusGold(giftInfo.getGoldPrice() * giftNum);
            }
            ToastUtils.show("赠送成功");
        });
    }

}
