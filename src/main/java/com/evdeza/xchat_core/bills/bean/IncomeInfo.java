/*
 * Read-only record of one income entry: gold and diamond amounts, withdrawal money, time, both
 * users' nicknames and avatars, and gift or gift box details. It has getters only, so any field
 * not filled reads as zero or null. BillsCoreImpl parses gift income, chat and withdraw bills into
 * this type.
 */
package com.evdeza.xchat_core.bills.bean;

/**
 * 收入账单
 */
public class IncomeInfo {
    private long goldNum;
    private long diamondNum;
    private double money; // 提现金额, 元
    private long recordTime;
    private String userNick;
    private String userAvatar;
    private String targetNick;
    private String targetAvatar;
    private String giftName;
    private String giftPic;
    private String giftBoxName;

    public long getGoldNum() {
        return goldNum;
    }

    public long getDiamondNum() {
        return diamondNum;
    }

    public double getMoney() {
        return money;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getGiftBoxName() {
        return giftBoxName;
    }
}
