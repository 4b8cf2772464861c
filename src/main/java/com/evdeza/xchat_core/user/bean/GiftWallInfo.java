/*
 * One gift on a gift wall: its name, picture address and received count, exposed through getters
 * only.
 */
package com.evdeza.xchat_core.user.bean;

/**
 * 礼物墙上的一种礼物
 */
public class GiftWallInfo {
    private String giftName;
    private String picUrl;
    private int reciveCount;

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getReciveCount() {
        return reciveCount;
    }
}
