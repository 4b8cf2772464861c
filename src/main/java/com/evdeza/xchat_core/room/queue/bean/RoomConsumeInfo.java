/*
 * Serializable record of one user's spending in a room, holding nickname, avatar, gender, uid, a
 * second ctrbUid id, the summed gold and a new-user flag. Being Serializable lets it be passed
 * whole, for example in an Android Bundle. Noble and level details are exposed as public fields
 * with no accessors.
 */
package com.evdeza.xchat_core.room.queue.bean;

import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.noble.NobleInfo;

import java.io.Serializable;

public class RoomConsumeInfo implements Serializable {

    private String nick;
    private long sumGold;
    private long uid;
    private String avatar;
    private long ctrbUid;
    private int gender;
    /**
     * Public as well as wrapped by isNewUser and setNewUser, so it can be read or written either
     * way.
     */
    public boolean newUser;

    public String getAvatar() {
        return avatar;
    }

    public long getCtrbUid() {
        return ctrbUid;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public long getSumGold() {
        return sumGold;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCtrbUid(long ctrbUid) {
        this.ctrbUid = ctrbUid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSumGold(long sumGold) {
        this.sumGold = sumGold;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
    /**
     * Public fields with no getters or setters. They stay null unless assigned directly or filled
     * in by deserialization.
     */
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
}
