package com.evdeza.xchat_core.websocket.bean.msg;

/**
 * 等待开奖
 */
public class WaitBetsTimeBean {
}
