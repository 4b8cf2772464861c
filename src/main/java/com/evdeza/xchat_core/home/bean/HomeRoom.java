/*
 * A RoomInfo extended with user display data, PK scores, level, noble and PK info, and made
 * Parcelable. writeToParcel adds gender, avatar, nick, badge, newUser, blueIntegral and
 * redIntegral after the parent's fields. The Parcel constructor reads them back in that same order
 * after super(in). userLevelVo, nobleUsers and pkInfo are never written, so a copy rebuilt from a
 * Parcel has them set to null.
 */
package com.evdeza.xchat_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.io.Serializable;

public class HomeRoom extends RoomInfo implements Parcelable, Serializable {

    private int gender;
    private String avatar;
    private String nick;
    public String badge;
    public boolean newUser;
    public int blueIntegral;//蓝战分
    public int redIntegral;//紅战分
    public UserLevelVo userLevelVo;//用户等级信息
    public NobleInfo nobleUsers;//贵族头像框



    public HomePkInfo pkInfo;



    /**
     * The reads must mirror writeToParcel exactly. A new field has to be added at the same
     * position in both, or every later value is read from the wrong place.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        avatar = in.readString();
        nick = in.readString();
        badge = in.readString();
        // newUser is sent as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        newUser = in.readByte() != 0;
        blueIntegral = in.readInt();
        redIntegral = in.readInt();
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    /**
     * Android uses this to rebuild single HomeRoom objects and arrays of them from a Parcel.
     */
    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public int getBlueIntegral() {
        return blueIntegral;
    }

    public void setBlueIntegral(int blueIntegral) {
        this.blueIntegral = blueIntegral;
    }

    public int getRedIntegral() {
        return redIntegral;
    }

    public void setRedIntegral(int redIntegral) {
        this.redIntegral = redIntegral;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getGender() {
        return gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) before it
        // reads these.
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeString(badge);
        dest.writeByte((byte) (newUser ? 1 : 0));
        dest.writeInt(blueIntegral);
        dest.writeInt(redIntegral);
    }

    public HomePkInfo getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(HomePkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }
}
