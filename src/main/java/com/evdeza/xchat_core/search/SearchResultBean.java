package com.evdeza.xchat_core.search;

import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * 房间与用户搜索结果: matching users and rooms, and the hot rooms shown beside them
 */
public class SearchResultBean {
    private List<UserInfo> users;
    private List<HomeRoom> rooms;
    private List<HomeRoom> hotRooms;

    public List<UserInfo> getUsers() {
        return users;
    }

    public List<HomeRoom> getRooms() {
        return rooms;
    }

    public List<HomeRoom> getHotRooms() {
        return hotRooms;
    }
}
