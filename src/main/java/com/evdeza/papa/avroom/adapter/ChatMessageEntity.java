/*
 * Wraps a chat room message so that a multi-type list adapter can pick a row type from the kind of
 * message.
 */
package com.evdeza.papa.avroom.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatMessageEntity implements MultiItemEntity {

    public ChatRoomMessage message;

    public ChatMessageEntity(ChatRoomMessage message) {
        this.message = message;
    }

    @Override
    public int getItemType() {
        // Text messages give type 1, and every other message type gives 0.
        if (message.getMsgType() == MsgTypeEnum.text) {
            return 1;
        } else {
            return 0;
        }
    }
}
