package com.evdeza.xchat_core.pay.bean;


public class ChargeBean {
}
