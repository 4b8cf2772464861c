/*
 * One red bag entry: type text, amount as a double and creation time.
 */
package com.evdeza.xchat_core.bills.bean;

/**
 * 红包账单
 */
public class RedBagInfo {
    private String typeStr;
    private double packetNum;
    private long createTime;

    public String getTypeStr() {
        return typeStr;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public long getCreateTime() {
        return createTime;
    }
}
