/*
 * Row of a multi-type list adapter; getItemType returns the type fixed at construction. The public
 * fields hold the date text and bill objects of each kind the list can show.
 */
package com.evdeza.xchat_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 账单列表的一行: 1 日期标题, 2 账单
 */
public class BillItemEntity implements MultiItemEntity {
    private int itemType;
    public String time; // 日期毫秒
    public ExpendInfo mGiftExpendInfo;
    public IncomeInfo mGiftInComeInfo;
    public ExpendInfo mChargeExpendInfo;
    public IncomeInfo mChatInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public RedBagInfo mRedBagInfo;
    public NobleBillListInfo.NobleBillInfo nobleBillInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public BillItemEntity(int itemType, String time) {
        this.itemType = itemType;
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
