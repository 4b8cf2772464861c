/*
 * A room background option that can carry both a local resource id and a server URL.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 房间背景选项
 */
public class RoomBgBean {
    public String bgName;
    public int resourceId;
    public String serviceUrl;
    public boolean isSelected;
}
