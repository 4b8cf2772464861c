/*
 * Holds one mic-seat user as a plain settable bean. Built with new MicMemberInfo(true), it is
 * instead the single entry whose allMember flag stands for every user on the mics at once.
 */
package com.evdeza.xchat_core.room.queue.bean;

/**
 * 送礼面板上的麦上用户; allMember 表示"全麦"
 */
public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * gender and roomOwnner have setters but no getters, so nothing in this class reads them back.
     */
    private int gender;
    private int micPosition;
    private boolean roomOwnner;
    private boolean allMember;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public void setRoomOwnner(boolean roomOwnner) {
        this.roomOwnner = roomOwnner;
    }

    public boolean isAllMember() {
        return allMember;
    }

    public MicMemberInfo() {
    }

    /**
     * Only this constructor sets allMember; the no-argument one leaves it false, and the other
     * fields stay zero or null until set.
     */
    public MicMemberInfo(boolean allMember) {
        this.allMember = allMember;
    }
}
