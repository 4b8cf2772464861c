/*
 * Pairs a mic user's uid with the list of hat images shown for them.
 */
package com.evdeza.xchat_core.user.bean;

import java.util.List;

/**
 * 麦上用户的热度礼物帽子
 */
public class MicUserHatGiftBean {
    public long uid;
    public List<String> hatGiftList; // 帽子图
}
