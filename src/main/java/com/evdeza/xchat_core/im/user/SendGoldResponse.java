/*
 * Reply holding the gold balance left after gifting gold.
 */
package com.evdeza.xchat_core.im.user;

/**
 * 转赠金币后的余额
 */
public class SendGoldResponse {
    public double goldNum;
}
