/*
 * Public-field holder for one draw record: the time, the hat name, the user fields and a count.
 */
package com.evdeza.xchat_core.room.bean;

public class FortuneRecord {
    public String lotteryTime;
    public String hatName;
    public String userNick;
    public String userPapano;
    public int podCount;
}
