/*
 * Mutable pair of flags for one mic seat; both read false until set.
 */
package com.evdeza.xchat_core.bean;

/**
 * 麦位状态: 是否锁麦、闭麦
 */
public class RoomMicInfo {
    private boolean micLock;
    private boolean micMute;

    public boolean isMicLock() {
        return micLock;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public void setMicLock(boolean micLock) {
        this.micLock = micLock;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }
}
