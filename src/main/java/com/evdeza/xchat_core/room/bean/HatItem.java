/*
 * Wraps a Hat with its index, a disable flag and a hot level, for use as an item in a multi-type
 * adapter.
 */
package com.evdeza.xchat_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 种豆页的帽子格子; hotImageType: 1 最热, 2 热门, 3 普通
 */
public class HatItem implements MultiItemEntity {
    public Hat hat;
    public int index; // 帽子序号
    public boolean disable;
    /**
     * Defaults to normal. Level 2 has no test method here, so it reads as neither normal nor most
     * hot.
     */
    private int hotImageType = 3;

    public void setHotImageType(int hotImageType) {
        this.hotImageType = hotImageType;
    }

    public HatItem(Hat hat, int index) {
        this.hat = hat;
        this.index = index;
    }

    public boolean isNormal() {
        return hotImageType == 3;
    }

    public boolean isMostHot() {
        return hotImageType == 1;
    }

    @Override
    public int getItemType() {
        // Always type 0, so every item uses the same adapter layout.
        return 0;
    }
}
