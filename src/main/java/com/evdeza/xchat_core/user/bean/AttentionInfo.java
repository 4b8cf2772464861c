/*
 * A followed-user bean with read-only getters for most fields. avatar, level and noble info are
 * public fields instead.
 */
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
    private int type; // 所在房间类型: 1 竞拍, 2 轻聊, 其他为派对
    /**
     * valid is exposed unchanged through isValid; this class gives it no meaning.
     */
    private boolean valid;
    private RoomInfo userInRoom; // 所在房间, 不在房间为 null
    /**
     * userLevelVo and nobleUsers have no getters, so callers read these public fields directly.
     */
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
