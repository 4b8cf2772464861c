/*
 * Diamond balance returned after a withdrawal and passed to onRequestExchange.
 */
package com.evdeza.xchat_core.withdraw.bean;

/**
 * 兑换后的钻石余额
 */
public class ExchangerInfo {
    public double diamondNum;
}
