package com.evdeza.xchat_core.user.bean;

/**
 * 麦上用户的热度礼物帽子
 */
public class MicUserHatGiftBean {
}
