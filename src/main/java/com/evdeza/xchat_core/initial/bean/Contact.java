/*
 * Customer-service contact from the init reply, filled by deserialization only.
 */
package com.evdeza.xchat_core.initial.bean;

/**
 * 客服联系方式
 */
public class Contact {
    private String qq;
    private String wechat;

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }
}
