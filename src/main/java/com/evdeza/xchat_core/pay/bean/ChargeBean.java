/*
 * Public-field holder for one charge product: its id, name, description, money, the pay channels
 * allowed for it and a selection flag.
 */
package com.evdeza.xchat_core.pay.bean;

import java.util.List;

/**
 * 充值档位
 */
public class ChargeBean {
    public int chargeProdId;
    public String prodName;
    public String prodDesc;
    public int money;
    public List<ChargeType> chargeTypes; // 可用的支付方式
    public boolean isSelected;

    public static class ChargeType {
        public String name;
        public String type;
    }
}
