package com.evdeza.xchat_core.activity.bean;


public class LotteryInfo {
}
