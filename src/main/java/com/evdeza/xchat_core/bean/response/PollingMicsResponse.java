/*
 * Bundles the room's seats, online count and event ids from one poll.
 */
package com.evdeza.xchat_core.bean.response;

import java.util.List;

/**
 * 轮询房间的结果: 麦位、在线人数, 以及待取回的公屏消息 id (event/msg)
 */
public class PollingMicsResponse {
    public List<GetMicsResponse> mics;
    public int onlineNum;
    public List<String> eventIds;
}
