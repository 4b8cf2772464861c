/*
 * Wraps a WinnerBean as one row of a multi-type list. getItemType returns the type given at
 * construction, and the adapter picks the row layout from it.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 开奖榜的一行; itemType 0 未中奖, 1 中奖, 2 帽子王
 */
public class WinnerItem implements MultiItemEntity {
    public WinnerBean winner;
    public int order;
    private int itemType;

    public WinnerItem(WinnerBean winner, int order, int itemType) {
        this.winner = winner;
        this.order = order;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
