/*
 * Response body holding a single list of users.
 */
package com.evdeza.xchat_core.bean.response;

import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

public class RoomBlackResponse {
    public List<UserInfo> list;
}
