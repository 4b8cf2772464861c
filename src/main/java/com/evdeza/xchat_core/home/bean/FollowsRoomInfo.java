/*
 * Groups followed users under a title. The FollowInfo list is stored and returned as the same
 * reference, with no copy made.
 */
package com.evdeza.xchat_core.home.bean;

import java.util.List;

/**
 * 关注者所在房间
 */
public class FollowsRoomInfo {

    private List<FollowInfo> follows;
    private String title;

    public List<FollowInfo> getFollows() {
        return follows;
    }

    public String getTitle() {
        return title;
    }

    public void setFollows(List<FollowInfo> follows) {
        this.follows = follows;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
