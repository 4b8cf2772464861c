/*
 * Binds withdraw entries from mWithdrawInfo, showing the record time, the number of diamonds
 * withdrawn and the money received in yuan.
 */
package com.evdeza.papa.ui.bills.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.IncomeInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

/**
 * @Description: 提现
 */
public class WithdrawBillsAdapter extends BillBaseAdapter {

    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_withdraw_bills_item);
    }

    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo info = item.mWithdrawInfo;
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_date, TimeFormatter.formatDateTime(info.getRecordTime()))
        .setText(R.id.tv_diamondNum, "提现" + info.getDiamondNum() + "钻石")
        .setText(R.id.tv_money, "+" + info.getMoney() + "元");
    }
}
