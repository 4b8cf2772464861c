/*
 * A websocket message: a type name and an untyped payload whose class depends on that type.
 */
package com.evdeza.xchat_core.websocket.bean;

/**
 * 种豆 websocket 消息: type 为 init 时 attachBean 是 SeedInitBean
 */
public class BaseMsgBean {
    public String type;
    public Object attachBean;
}
