/*
 * Binds noble bill entries from nobleBillInfo into the top-up row layout. The operation string
 * goes in the amount slot, the pay string in the description slot, and the full record time is
 * shown below them.
 */
package com.evdeza.papa.ui.bills.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

public class NobleBillAdapter extends BillBaseAdapter {

    public NobleBillAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        NobleBillListInfo.NobleBillInfo info = item.nobleBillInfo;
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_gold, info.getOptStr())
                .setText(R.id.tv_description, info.getPayStr())
                .setText(R.id.tv_charge_time, TimeFormatter.formatDateTime(info.getRecordTime()));
    }
}
