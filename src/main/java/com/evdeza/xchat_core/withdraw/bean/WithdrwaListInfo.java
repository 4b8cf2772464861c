/*
 * One withdrawal tier, with a name, a diamond cost and a selection flag; requestExchange sends
 * cashProdId as pid.
 */
package com.evdeza.xchat_core.withdraw.bean;

/**
 * 一档提现: 花多少钻石换多少钱
 */
public class WithdrwaListInfo {
    public int cashProdId;
    private String cashProdName;
    public double diamondNum;
    public boolean isSelected;

    public String getCashProdName() {
        return cashProdName;
    }
}
