package com.evdeza.xchat_core.order.bean;

/**
 * 订单
 */
public class OrderListInfo {
}
