/*
 * Immutable pair of channel and room uid from a deep link. Either may be null, and nothing is
 * validated.
 */
package com.evdeza.xchat_core.linked;

/**
 * LinkedME 深度链接带来的渠道与房间
 */
public class LinkedInfo {
    private String channel;
    private String roomUid;

    public LinkedInfo(String channel, String roomUid) {
        this.channel = channel;
        this.roomUid = roomUid;
    }

    public String getChannel() {
        return channel;
    }

    public String getRoomUid() {
        return roomUid;
    }
}
