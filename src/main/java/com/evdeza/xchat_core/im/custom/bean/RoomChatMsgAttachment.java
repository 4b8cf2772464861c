package com.evdeza.xchat_core.im.custom.bean;

/**
 * 房间公屏消息 (28/283)
 */
public class RoomChatMsgAttachment extends CustomAttachment {
    public RoomChatMsgAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
    }

}
