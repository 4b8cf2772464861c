/*
 * A fan entry whose only writable state is like, so a list can update it in place after a
 * follow-back.
 */
package com.evdeza.xchat_core.user.bean;

import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.noble.NobleInfo;

/**
 * 粉丝
 */
public class FansInfo {
    private long uid;
    private String nick;
    private String avatar;
    private boolean like; // 是否已回关
    public UserLevelVo userLevelVo;
    public NobleInfo nobleUsers;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
