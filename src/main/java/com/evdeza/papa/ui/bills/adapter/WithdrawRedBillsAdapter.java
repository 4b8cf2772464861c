/*
 * Binds red-packet withdraw entries from mRedBagInfo, showing the packet amount as gold coins and
 * the creation time. The protected no-argument constructor passes null data to the base adapter.
 */
package com.evdeza.papa.ui.bills.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.RedBagInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

public class WithdrawRedBillsAdapter extends BillBaseAdapter {


    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        RedBagInfo info = item.mRedBagInfo;
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_diamondNum, "提现" + info.getPacketNum() + "金币")
                .setText(R.id.tv_date, TimeFormatter.formatDateTime(info.getCreateTime()));
    }

    protected WithdrawRedBillsAdapter() {
        super(null);
    }
}
