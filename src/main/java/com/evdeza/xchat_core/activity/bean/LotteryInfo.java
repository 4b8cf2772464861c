package com.evdeza.xchat_core.activity.bean;

/**
 * 抽奖活动
 */
public class LotteryInfo {
}
