/*
 * One ranked user with id, nick, avatar, gold amount and decoration URLs, read through getters and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same field order and types, because a Parcel stores no field names.
 */
package com.evdeza.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贡献榜上的用户
 */
public class RoomContributeUserInfo implements Parcelable {
    private long uid;
    private String nick;
    private String avatar;
    private long goldAmount;
    private String badge;
    private String micDecorate;
    private String experUrl;
    /**
     * Stored in a Parcel as a single byte.
     */
    private boolean hide;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getGoldAmount() {
        return goldAmount;
    }

    public String getBadge() {
        return badge;
    }

    public String getMicDecorate() {
        return micDecorate;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public boolean isHide() {
        return hide;
    }

    /**
     * Plain no-argument constructor, separate from the one that reads a Parcel.
     */
    public RoomContributeUserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: uid, nick, avatar, goldAmount, badge,
     * micDecorate, experUrl, hide. A new field must be added at the same position in both methods.
     */
    protected RoomContributeUserInfo(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        goldAmount = in.readLong();
        badge = in.readString();
        micDecorate = in.readString();
        experUrl = in.readString();
        // Any non-zero byte reads back as true.
        hide = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeLong(goldAmount);
        dest.writeString(badge);
        dest.writeString(micDecorate);
        dest.writeString(experUrl);
        // true is written as 1 and false as 0, which matches the != 0 test on read.
        dest.writeByte((byte) (hide ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild instances and arrays; it hands each Parcel to the Parcel
     * constructor.
     */
    public static final Creator<RoomContributeUserInfo> CREATOR = new Creator<RoomContributeUserInfo>() {
        @Override
        public RoomContributeUserInfo createFromParcel(Parcel in) {
            return new RoomContributeUserInfo(in);
        }

        @Override
        public RoomContributeUserInfo[] newArray(int size) {
            return new RoomContributeUserInfo[size];
        }
    };
}
