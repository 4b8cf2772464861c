package com.evdeza.xchat_core.gift;

/**
 * 全麦送礼的结果
 */
public class MultiGiftReceiveInfo {
}
