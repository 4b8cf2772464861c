/*
 * Sends chat-room messages through NIM. It also watches incoming chat-room messages for
 * manager-removal notifications and reports each removed account to IIMRoomCoreClient. The receive
 * observer is registered in the constructor, so watching starts as soon as the core exists.
 */
package com.evdeza.xchat_core.im.room;

import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

/**
 * 聊天室消息的发送；被撤销管理员通过IIMRoomCoreClient通知
 */
public class IMRoomCoreImpl extends BaseCore implements IIMRoomCore {

    /**
     * Each batch is scanned message by message, and only notification attachments of type
     * ChatRoomManagerRemove count. One such notification with two targets produces two
     * onMemberBeRemoveManager calls.
     */
    private final Observer<List<ChatRoomMessage>> receiveMessageObserver = messages -> {
        for (ChatRoomMessage message : messages) {
            if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                // Targets can be null, so it is checked before the loop.
                if (attachment.getType() == NotificationType.ChatRoomManagerRemove && attachment.getTargets() != null) {
                    for (String account : attachment.getTargets()) {
                        notifyClients(IIMRoomCoreClient.class, "onMemberBeRemoveManager", account);
                    }
                }
            }
        }
    };

    public IMRoomCoreImpl() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(receiveMessageObserver, true);
    }

    @Override
    public void sendMessage(ChatRoomMessage message, RequestCallback<Void> callback) {
        // The second argument is the SDK's resend flag; false sends the message as new.
        InvocationFuture<Void> future = NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
        // Without a callback the message is still sent; only the outcome goes unobserved.
        if (callback != null) {
            future.setCallback(callback);
        }
    }
}
