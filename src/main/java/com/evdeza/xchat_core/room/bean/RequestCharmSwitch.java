/*
 * Result of a charm switch request: openSuccess is true only for status 1, and message holds the
 * text.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 开关魅力值的结果
 */
public class RequestCharmSwitch {
    private int status; // 1 已开启
    public String message;

    public boolean openSuccess() {
        return status == 1;
    }
}
