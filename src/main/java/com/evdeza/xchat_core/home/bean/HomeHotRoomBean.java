/*
 * A hot room with its room info, mic list, recent messages and the group of followed users.
 */
package com.evdeza.xchat_core.home.bean;

import com.google.gson.annotations.SerializedName;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

public class HomeHotRoomBean {
    public RoomInfo roomInfo;
    public List<GetMicsResponse> mics;
    /**
     * Gson fills messageList from the JSON key top20.
     */
    @SerializedName("top20")
    public List<HomeTop20MsgBean> messageList;
    public FollowsRoomInfo followsPlaying;
}
