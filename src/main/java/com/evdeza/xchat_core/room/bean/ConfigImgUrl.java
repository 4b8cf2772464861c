/*
 * Read-only holder of one rule picture URL, with a getter and no setter.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 宝箱规则图
 */
public class ConfigImgUrl {
    private String ruleUrl;

    public String getRuleUrl() {
        return ruleUrl;
    }
}
