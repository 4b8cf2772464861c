/*
 * Carries one user's gender, avatar and nickname, and Gson maps the JSON key uid onto the String
 * field userId.
 */
package com.evdeza.xchat_core.room.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述:用户数据
 */
public class RoomMicUserBeanOld {
    public int gender;
    public String avatar;
    public String nick;

    @SerializedName("uid")
    public String userId;
}
