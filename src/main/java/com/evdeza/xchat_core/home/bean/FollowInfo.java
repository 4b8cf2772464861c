/*
 * One followed user: avatar URL, nickname, user id and a room uid. Each is held in a plain getter
 * and setter pair with no checks, so unset strings stay null and unset ids stay 0.
 */
package com.evdeza.xchat_core.home.bean;

/**
 * 单个关注者
 */
public class FollowInfo {
    private String headUrl;
    private String nickName;
    private long roomUid;
    private long userId;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getUserId() {
        return userId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
