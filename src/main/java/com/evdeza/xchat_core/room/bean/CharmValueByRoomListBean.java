/*
 * Public-field holder for one mic position's avatar, name and charm value, where the charm value
 * is kept as text.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 魅力值榜单里的一个麦位
 */
public class CharmValueByRoomListBean {
    public String avatarUrl;
    public String micUserName;
    public String charmValue;
    public int micPosition; // -1 房主
}
