/*
 * Read-only record of one spending entry: gold spent, time, display text, target nickname and gift
 * or gift box details. It has getters only, so any field not filled reads as zero or null.
 */
package com.evdeza.xchat_core.bills.bean;

/**
 * 支出账单
 */
public class ExpendInfo {
    private long goldNum;
    private long recordTime;
    private String showStr;
    private String targetNick;
    private String giftName;
    private int giftNum;
    private String giftPic;
    private String giftBoxName;
    private String giftBoxBgUrl;
    private int type; // 4 豆荚

    public long getGoldNum() {
        return goldNum;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getShowStr() {
        return showStr;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getGiftBoxName() {
        return giftBoxName;
    }

    public String getGiftBoxBgUrl() {
        return giftBoxBgUrl;
    }

    public int getType() {
        return type;
    }
}
