/*
 * Carries the betting countdown, sent as a string rather than a number.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

/**
 * 下注倒计时
 */
public class StopBetsTimeBean {
    public String stopBetsTime;
}
