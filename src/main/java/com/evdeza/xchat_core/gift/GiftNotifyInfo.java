/*
 * Read-only tier record that pairs a gift id and a tier id with a gold range bounded by minGold
 * and maxGold.
 */
package com.evdeza.xchat_core.gift;

/**
 * 礼物全服通知档位
 */
public class GiftNotifyInfo {
    private long giftId;
    private int notifyLevelId;
    private int minGold;
    private int maxGold;

    public long getGiftId() {
        return giftId;
    }

    public int getNotifyLevelId() {
        return notifyLevelId;
    }

    public int getMinGold() {
        return minGold;
    }

    public int getMaxGold() {
        return maxGold;
    }
}
