/*
 * Result of placing a bet: a success flag, the server message, and the bean counts after the bet.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

/**
 * 下注结果
 */
public class BottomPourResultBean {
    private boolean success;
    public int addUp; // 累计豆荚
    public int magicBeanNum; // 本期下注魔豆
    public int magicBeanNumFromPurse; // 剩余魔豆
    public String msg;

    public boolean isSuccess() {
        return success;
    }
}
