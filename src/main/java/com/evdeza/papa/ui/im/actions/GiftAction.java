/*
 * Chat-panel action that opens a gift dialog for the peer. When the user sends a gift, it calls
 * the gift model, posts a gift custom message into the P2P session, and deducts the cost locally
 * from either the knapsack count or the gold balance. A NeedRechargeException from the send shows
 * a recharge confirm prompt, and only one such prompt is open at a time. The dialog instance is
 * cached while it is showing and dropped on dismiss, so the next tap builds a fresh one.
 */
package com.evdeza.papa.ui.im.actions;

import android.text.TextUtils;

import com.bytedance.signal.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.exception.NeedRechargeException;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.gift.GiftReceiveInfo;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class GiftAction extends BaseAction implements ChatGiftDialog.GiftDialogListener {

    /**
     * Holds the live dialog, or null once it has been dismissed; onClick rebuilds it on demand.
     */
    private transient ChatGiftDialog giftDialog;
    /**
     * Guards onNeedCharge so repeated failures open one recharge prompt; cleared when a button in
     * that prompt is clicked or when the action is tapped again.
     */
    private boolean isShowingChargeDialog;

    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);
    }

    private void onNeedCharge() {
        //余额不足时提示充值
        if (isShowingChargeDialog) {
            return;
        }
        isShowingChargeDialog = true;
        // Either button closes the prompt and re-arms the flag; only the ok button also opens the
        // charge screen.
        OkCancelDialogFragment.ConfirmClickListener listener = (clickView, dialog) -> {
            if (clickView.getId() == R.id.btn_cancel) {
                dialog.dismiss();
            } else if (clickView.getId() == R.id.btn_ok) {
                ChargeActivity.start(getActivity());
                dialog.dismiss();
            }
            isShowingChargeDialog = false;
        };
        String msg = "余额不足，是否充值";
        OkCancelDialogFragment okDialog = OkCancelDialogFragment.newInstance(msg, listener);
        // The prompt is shown through the hosting activity's fragment manager under the tag
        // "charge".
        okDialog.show(getActivity().getFragmentManager(), "charge");
    }

    @Override
    public void onClick() {
        // Resetting here lets a new prompt appear even if a previous one was left without a button
        // click.
        isShowingChargeDialog = false;
        if (giftDialog == null) {
            giftDialog = new ChatGiftDialog(getActivity(), getImAccount(), getAccount());
            giftDialog.setListener(this);
            // Dropping the reference on dismiss means the next tap constructs a new dialog bound
            // to the current activity and accounts.
            giftDialog.setOnDismissListener(di -> {
                giftDialog = null;
            });
        }
        // Prevents a second show() while the cached dialog is already up.
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @Override
    public void onRechargeBtnClick() {
        ChargeActivity.start(getActivity());
    }

    @Override
    public void onSendGiftBtnClick(final GiftInfo giftInfo, final String targetImUid,
                                   final long targetUid, final int giftNum, String desc, boolean useKnapsack) {
        // With no gift selected, nothing is sent.
        if (giftInfo == null) {
            return;
        }
        // desc and useKnapsack pass through unchanged; of the possible errors, only a
        // NeedRechargeException opens the recharge prompt.
        GiftModel.get().sendPersonalGift(giftInfo.getGiftId(), targetUid, giftNum, desc, useKnapsack, false)
                .doOnError(error -> {
                    if (error instanceof NeedRechargeException) {
                        onNeedCharge();
                    }
                })
                .subscribe(giftSendResult -> {
                    long myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                    String myUserIMId = CoreManager.getCore(IAuthCore.class).getCurrentImUid();
                    UserInfo myInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(myUid);
                    // Without a cached profile for the sender there is no nick or avatar to put in
                    // the message, so no chat message is posted and no local balance change is
                    // made.
                    if (myInfo == null) {
                        return;
                    }
                    GiftAttachment giftAttachment = new GiftAttachment(3, 31);
                    giftAttachment.setUid(myUid + "");
                    // The receive info records the sender (uid, IM id, nick, avatar), the target,
                    // and the gift id and count, and is carried by the attachment.
                    GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                    giftReceiveInfo.setNick(myInfo.getNick());
                    giftReceiveInfo.setUid(myUid);
                    giftReceiveInfo.setImUid(myUserIMId);
                    giftReceiveInfo.setTargetUid(targetUid);
                    giftReceiveInfo.setTargetImUid(targetImUid);
                    giftReceiveInfo.setAvatar(myInfo.getAvatar());
                    giftReceiveInfo.setGiftId(giftInfo.getGiftId());
                    giftReceiveInfo.setGiftNum(giftNum);
                    giftReceiveInfo.setGiftInfo(giftSendResult.getData().getGiftInfo());
                    giftAttachment.setGiftReceiveInfo(giftReceiveInfo);
                    // Prefers the locally known gift definition and falls back to the server's
                    // copy when there is none or it lacks a gift URL.
                    GiftInfo giftYishuInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                    if (giftYishuInfo == null || TextUtils.isEmpty(giftYishuInfo.getGiftUrl())) {
                        giftYishuInfo = giftReceiveInfo.getGiftInfo();
                    }
                    // The chosen definition replaces the server copy set above and also prices the
                    // gold deduction below.
                    giftReceiveInfo.setGiftInfo(giftYishuInfo);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = false; // 不推送
                    // The text body is empty; the attachment carries everything the message holds.
                    IMMessage chatRoomMessage = MessageBuilder.createCustomMessage(getImAccount(), SessionTypeEnum.P2P, "", giftAttachment,
                            config);
                    sendMessage(chatRoomMessage);
                    // Local bookkeeping only: a knapsack send reduces the stored gift count by
                    // giftNum, otherwise gold drops by unit price times count, e.g. price 10 with
                    // giftNum 3 deducts 30 gold.
                    if (useKnapsack) {
                        CoreManager.getCore(IPayCore.class).changeGiftKnapMsg(giftNum);
                    } else {
                        CoreManager.getCore(IPayCore.class).minusGold(giftYishuInfo.getGoldPrice() * giftNum);
                    }
                });
    }

}
