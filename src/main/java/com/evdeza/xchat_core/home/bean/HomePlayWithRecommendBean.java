/*
 * Pairs a recommended room and user; score starts as an empty string, not null.
 */
package com.evdeza.xchat_core.home.bean;

import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

public class HomePlayWithRecommendBean {

    public RoomInfo roomInfo;
    public String score = "";
    public UserInfo userInfo;
}
