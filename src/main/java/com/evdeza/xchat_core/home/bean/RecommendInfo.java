/*
 * Describes one recommended section: a tag id, a type, an icon, a title and its list of HomeRoom
 * entries. It can be passed between components as a Parcelable and also declares Serializable. The
 * parcel holds type, icon, title and then the room list, and the Parcel constructor reads them
 * back in that same sequence.
 */
package com.evdeza.xchat_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class RecommendInfo implements Parcelable, Serializable {
    private String tagId;
    private int type;
    private String icon;
    private String title;
    private List<HomeRoom> roomList;

    public String getIcon() {
        return icon;
    }

    public List<HomeRoom> getRoomList() {
        return roomList;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRoomList(List<HomeRoom> roomList) {
        this.roomList = roomList;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A no-argument constructor for plain creation, alongside the protected Parcel constructor.
     */
    public RecommendInfo() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order has to stay in step with the Parcel constructor. The room list goes
        // last as a typed list of HomeRoom.
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeTypedList(roomList);
    }

    /**
     * Reads type, icon and title, then rebuilds the rooms through HomeRoom.CREATOR. A list written
     * as null comes back as null.
     */
    protected RecommendInfo(Parcel in) {
        type = in.readInt();
        icon = in.readString();
        title = in.readString();
        roomList = in.createTypedArrayList(HomeRoom.CREATOR);
    }
    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };
}
