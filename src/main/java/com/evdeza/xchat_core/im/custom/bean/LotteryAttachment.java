/*
 * Marker type with caller-given codes and no data fields.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 抽奖消息
 */
public class LotteryAttachment extends CustomAttachment {
    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

}
