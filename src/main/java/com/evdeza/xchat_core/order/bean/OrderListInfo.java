package com.evdeza.xchat_core.order.bean;


public class OrderListInfo {
}
