/*
 * Payload holding a single int array of hat numbers; the ordering is given below.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

/**
 * 热门帽子序号, 从 1 开始, 最热的在前
 */
public class HotImageBetsBean {
    public int[] hotDistribution;
}
