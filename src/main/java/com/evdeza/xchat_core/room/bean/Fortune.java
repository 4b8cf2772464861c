/*
 * Public-field holder for one round's serial number and its counts for yesterday and today.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 一期种豆的帽子开奖次数
 */
public class Fortune {
    public String serialNum;
    public int yesterdayCount;
    public int todayCount;
}
