/*
 * Event payload that pairs a fixed key with up to two values; value2 has no constructor argument
 * and is set directly.
 */
package com.evdeza.xchat_core.config;

/**
 * EventBus 事件: key 见 AppEventBusKey
 */
public class AppEventBusBean {
    private String key;
    public Object value;
    public Object value2;

    public String getKey() {
        return key;
    }

    public AppEventBusBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
