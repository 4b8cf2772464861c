/*
 * Plain settings for the chat hall: the room number, the speaking interval, grade and length
 * limits, and the counts and durations in seconds that control muting after sensitive words.
 */
package com.evdeza.xchat_core.hall.bean;

/**
 * 聊天大厅配置
 */

public class ChatHallConfig {

    public String needAttention;

    public String needAttentionTitle;
    /**
     * 大厅房间号
     */
    public long hallRoomNum;


    /**
     * 发言间隔时间-秒
     */
    public int speakInterval;
    /**
     * 发言等级
     */
    public int speakGrade;

    /**
     * 代表连续发送多少条敏感词汇消息禁言--次数
     */
    public int sendSensitiveNum;
    /**
     * 发言字数
     */
    public int speakWordNum;
    /**
     * 连续发敏感词汇禁言时间---时间长度单位秒
     */
    public int sendSensitiveTime;

    /**
     * 发送敏感词汇等待（禁言）时间---时间长度单位秒
     */
    public int sensitiveWaitTime;
}
