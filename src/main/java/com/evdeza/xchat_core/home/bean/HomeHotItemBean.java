/*
 * Hot-section data: room uids as strings plus the group of followed users.
 */
package com.evdeza.xchat_core.home.bean;

import java.util.List;

public class HomeHotItemBean {

    public List<String> roomUidList;
    public FollowsRoomInfo followsPlaying;
}
