/*
 * One user's charm value, keyed by uid, with a crown image URL.
 */
package com.evdeza.xchat_core.bean.response;

/**
 * 麦上用户的魅力值
 */
public class RoomCharmResponse {
    public long uid;
    public int charisma;
    public String crownUrl; // 魅力等级皇冠
}
