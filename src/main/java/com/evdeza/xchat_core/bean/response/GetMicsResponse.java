package com.evdeza.xchat_core.bean.response;

import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * 一个麦位及麦上的用户
 */
public class GetMicsResponse {
    public int position;
    public UserInfo user;
}
