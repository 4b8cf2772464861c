/*
 * Fixed type codes 22/221, with no data of its own.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 站内分享房间成功 (22/221)
 */
public class InAppSharingRoomAttachment extends CustomAttachment {
    public InAppSharingRoomAttachment() {
        super(22, 221);
    }

}
