/*
 * One mic seat in a room: its lock and mute flags, the user sitting there, the hat images and the
 * PK team.
 */
package com.evdeza.xchat_core.bean;

import com.evdeza.xchat_core.room.bean.MicUserInfoBean;

import java.util.List;

/**
 * 房间麦序: 麦位状态和麦上用户
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public MicUserInfoBean userInfoBean;
    public List<String> hatGiftList; // 热度礼物帽子图
    private int pkRoomTeamType; // pk 房队伍: 1 或 2

    public int getPkRoomTeamType() {
        return pkRoomTeamType;
    }

    public void setPkRoomTeamType(int pkRoomTeamType) {
        this.pkRoomTeamType = pkRoomTeamType;
    }

    /**
     * False when no user bean is set for the seat.
     */
    public boolean isMan() {
        return userInfoBean != null && userInfoBean.isMan();
    }
}
