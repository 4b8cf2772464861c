/*
 * Holds one search answer as three lists with no setters or constructor to fill them here. Any
 * list may be null, which SearchPresenter treats the same as empty.
 */
package com.evdeza.xchat_core.search;

import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * 房间与用户搜索结果
 */
public class SearchResultBean {
    private List<HomeRoom> rooms;
    private List<UserInfo> users;
    private List<HomeRoom> hotRooms; // 热搜房间

    public List<HomeRoom> getRooms() {
        return rooms;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public List<HomeRoom> getHotRooms() {
        return hotRooms;
    }
}
