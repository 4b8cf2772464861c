/*
 * Read-only result of opening a box: the number of keys remaining and the list of prizes won.
 */
package com.evdeza.xchat_core.room.bean;

import java.util.List;

/**
 * 开箱结果
 */
public class OpenBoxResult {
    private int remainKeyNum;
    private List<PrizeInfo> prizeItemList;

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }
}
