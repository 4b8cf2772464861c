/*
 * An empty EventBus event that ChargeActivity posts when a charge ends in success, failure or
 * timeout.
 */
package com.evdeza.papa.ui.pay;

/**
 * 支付结束事件
 */
 public class PayResultEvent {

    public PayResultEvent() {
    }

}
