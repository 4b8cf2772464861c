/*
 * Result handler for the gold send. On success it writes the returned balance into the cached
 * wallet and posts a P2P text message announcing the amount. On failure it toasts the error text
 * it received.
 */
package com.evdeza.papa.ui.im.actions;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.im.user.SendGoldResponse;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class SendGoldCallback implements DataCallback<SendGoldResponse> {

    /**
     * Amount the user confirmed, kept to format the announcement text.
     */
    final int amount;
    final GoldBagDialogListener outerListener;

    SendGoldCallback(GoldBagDialogListener listener, int amount) {
        this.outerListener = listener;
        this.amount = amount;
    }

    @Override
    public void onSuccess(SendGoldResponse data) {
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        // The wallet is updated only when both a cached wallet and a response exist; the chat
        // message below is sent either way.
        if (walletInfo != null && data != null) {
            walletInfo.goldNum = data.goldNum;
            CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
        }
        // The text is the gold_bag_send_success_text format resource filled with amount, and it is
        // addressed to the action's IM account.
        IMMessage imMessage = MessageBuilder.createTextMessage(
                outerListener.goldBagCallback.action.getImAccount(),
                SessionTypeEnum.P2P,
                outerListener.goldBagCallback.action.getActivity().getString(R.string.gold_bag_send_success_text, amount));
        outerListener.goldBagCallback.action.sendMessage(imMessage);
    }

    @Override
    public void onFail(int code, String error) {
        ToastUtils.showToast(error);
    }
}
