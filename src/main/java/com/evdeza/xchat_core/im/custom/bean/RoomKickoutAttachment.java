/*
 * No data of its own; only the type codes are sent.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 踢出房间 (38/384)
 */
public class RoomKickoutAttachment extends CustomAttachment {
    public RoomKickoutAttachment(int first, int second) {
        super(first, second);
    }

}
