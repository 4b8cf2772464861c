/*
 * Public-field holder for one prize record: the user, the container and key count, the prize, and
 * the time it was created.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 开箱中奖记录
 */
public class BoxLuckBean {
    public String id;
    public String nick;
    public String url; // 头像
    public String experUrl;
    public String containerName;
    public int keyNum;
    public String prizeName;
    public String prizeImgUrl;
    public int prizeNum;
    public long createTime;
}
