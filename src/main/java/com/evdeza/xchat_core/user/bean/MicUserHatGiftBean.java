package com.evdeza.xchat_core.user.bean;

import java.util.List;

/**
 * 麦上用户的热度礼物帽子
 */
public class MicUserHatGiftBean {
    private long uid;
    private List<String> hatGiftList;

    public long getUid() {
        return uid;
    }

    public List<String> getHatGiftList() {
        return hatGiftList;
    }
}
