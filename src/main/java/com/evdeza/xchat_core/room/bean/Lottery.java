/*
 * Public-field holder for one record: the time, the hat name and a count.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 我的种豆记录
 */
public class Lottery {
    public String lotteryTime;
    public String hatName;
    public int lotteryCount;
}
