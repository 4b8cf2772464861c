/*
 * Read-only prize data with one boolean test per prize level; a level outside 1 to 4 makes all
 * four tests false.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 宝箱奖品; prizeLevel 1 到 4 由低到高
 */
public class PrizeInfo {
    private String prizeName;
    private String prizeImgUrl;
    private int prizeNum;
    private String platformValue;
    private String createTime;
    /**
     * Private and exposed only through the level tests, so callers branch on isFirstGift and the
     * others instead of comparing numbers.
     */
    private int prizeLevel;

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeImgUrl() {
        return prizeImgUrl;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public String getPlatformValue() {
        return platformValue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isFirstGift() {
        return prizeLevel == 1;
    }

    public boolean isSecondGift() {
        return prizeLevel == 2;
    }

    public boolean isMiddleGift() {
        return prizeLevel == 3;
    }

    public boolean isSeniorGift() {
        return prizeLevel == 4;
    }
}
