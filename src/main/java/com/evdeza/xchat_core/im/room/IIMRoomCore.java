package com.evdeza.xchat_core.im.room;

import com.evdeza.xchat_framework.coremanager.IBaseCore;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 聊天室消息
 */
public interface IIMRoomCore extends IBaseCore {

    /**
     * callback may be null.
     */
    void sendMessage(ChatRoomMessage message, RequestCallback<Void> callback);
}
