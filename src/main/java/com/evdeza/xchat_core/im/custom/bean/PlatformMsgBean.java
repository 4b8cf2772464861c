/*
 * Plain public-field record of one message: title, description, picture and time.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 官方消息
 */
public class PlatformMsgBean {
    public String title;
    public String msgDesc;
    public String picUrl;
    public long crateTime;
}
