package com.evdeza.xchat_core.user.bean;

import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;

/**
 * 我关注的人
 */
public class AttentionInfo {
    private long uid;
    private String nick;
    public String avatar;
    private int gender;
    /**
     * 1 在房间, 2 在房间且开播
     */
    private int type;
    private boolean valid;
    /**
     * 所在房间, 不在房间为 null
     */
    private RoomInfo userInRoom;
    public UserLevelVo userLevelVo;
    public NobleInfo nobleUsers;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public int getGender() {
        return gender;
    }

    public int getType() {
        return type;
    }

    public boolean isValid() {
        return valid;
    }

    public RoomInfo getUserInRoom() {
        return userInRoom;
    }

    public String getAvatar() {
        return avatar;
    }
}
