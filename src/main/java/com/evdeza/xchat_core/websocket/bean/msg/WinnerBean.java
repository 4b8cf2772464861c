/*
 * One winner: avatar, nickname and prize amount.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

public class WinnerBean {
    public String avatar;
    public String nick;
    public int prizeNum;
}
