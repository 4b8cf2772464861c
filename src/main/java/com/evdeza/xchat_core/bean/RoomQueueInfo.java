package com.evdeza.xchat_core.bean;

import com.evdeza.xchat_core.room.bean.MicUserInfoBean;

import java.util.List;

/**
 * 房间麦序: 麦位状态和麦上用户
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public MicUserInfoBean userInfoBean;
    /**
     * 热度礼物帽子图
     */
    public List<String> hatGiftList;
    /**
     * pk 房队伍: 1 或 2
     */
    private int pkRoomTeamType;

    public int getPkRoomTeamType() {
        return pkRoomTeamType;
    }

    public void setPkRoomTeamType(int pkRoomTeamType) {
        this.pkRoomTeamType = pkRoomTeamType;
    }

    public boolean isMan() {
        return userInfoBean != null && userInfoBean.isMan();
    }
}
