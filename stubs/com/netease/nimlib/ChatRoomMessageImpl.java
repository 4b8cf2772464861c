// Part of the NIM IM SDK stand-in: the SDK's own chat-room message (ChatRoomMessageBuilder).
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageImpl extends IMMessageImpl implements ChatRoomMessage {
    private CustomChatRoomMessageConfig chatRoomConfig;

    public ChatRoomMessageImpl(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }

    /** Only the local account sends here, and the SDK gives no extension on one's own messages. */
    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return null;
    }

    @Override
    public CustomChatRoomMessageConfig getChatRoomConfig() {
        return chatRoomConfig;
    }

    @Override
    public void setChatRoomConfig(CustomChatRoomMessageConfig config) {
        chatRoomConfig = config;
    }

    @Override
    public boolean isHighPriorityMessage() {
        // Always false in this stub, whatever the message; the SDK reports whether the chat-room
        // message was sent as a high-priority one.
        return false;
    }
}
