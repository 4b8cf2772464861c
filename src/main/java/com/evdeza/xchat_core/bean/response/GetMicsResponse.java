/*
 * One seat from the mic list, with its position, flags and occupant.
 */
package com.evdeza.xchat_core.bean.response;

import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * 一个麦位: 锁麦、闭麦状态及麦上的用户
 */
public class GetMicsResponse {
    public int position;
    public boolean micLock;
    public boolean micMute;
    public UserInfo user;
}
