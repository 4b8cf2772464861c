package com.evdeza.xchat_core.room.bean;

/**
 * 麦上用户
 */
public class MicUserInfoBean {
    public String userId;
    public String nickName;
    public String avatar;
    /**
     * 1 男
     */
    public int gender;
    public String headwear;


    public boolean isMan() {
        return gender == 1;
    }
}
