/*
 * Supplies the IM SDK's status-bar notification text. Custom messages whose attachment reports 6
 * from getFirst() show the sender's nickname as both content and ticker. Every other message gets
 * the same fixed generic phrase, and revoked messages get a fixed revoke phrase.
 */
package com.evdeza.papa.application;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;

class NotifierCustomization implements MessageNotifierCustomization {
    final XChatApplication application;

    NotifierCustomization(XChatApplication application) {
        this.application = application;
    }

    @Override
    public String makeNotifyContent(String nick, IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            // The cast assumes every custom message carries a CustomAttachment; any other
            // attachment type would throw ClassCastException here, and a null attachment falls
            // through to the generic text.
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment != null && attachment.getFirst() == 6) {
                return message.getFromNick();
            }
        }
        return "收到一条消息";
    }

    @Override
    public String makeTicker(String nick, IMMessage message) {
        // Uses the same rule as makeNotifyContent, so the ticker and the notification body always
        // agree.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment != null && attachment.getFirst() == 6) {
                return message.getFromNick();
            }
        }
        return "收到一条消息";
    }

    @Override
    public String makeRevokeMsgTip(String aitNick, IMMessage message) {
        return "消息被撤回";
    }
}
