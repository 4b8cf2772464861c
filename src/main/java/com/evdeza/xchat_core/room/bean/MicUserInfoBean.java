/*
 * Public-field holder for the user on a mic. userId is a string, which the face core parses into a
 * long uid.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 麦上用户
 */
public class MicUserInfoBean {
    public String userId;
    public String nickName;
    public String avatar;
    public int gender; // 1 男
    public String headwear;

    public boolean isMan() {
        return gender == 1;
    }
}
