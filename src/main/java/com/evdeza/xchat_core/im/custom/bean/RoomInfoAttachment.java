/*
 * Type codes only; with first 20, toJson goes through CustomAttachParser.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 房间信息更新 (20: 201, 202)
 */
public class RoomInfoAttachment extends CustomAttachment {
    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

}
