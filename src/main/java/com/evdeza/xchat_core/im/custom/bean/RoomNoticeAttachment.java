/*
 * Type codes only; with first 31, toJson sends an encrypted empty data object.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 房间公告 (first 31)
 */
public class RoomNoticeAttachment extends CustomAttachment {
    public RoomNoticeAttachment(int first, int second) {
        super(first, second);
    }

}
