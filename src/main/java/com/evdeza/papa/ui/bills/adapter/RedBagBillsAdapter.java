/*
 * Binds red-packet entries from mRedBagInfo into the top-up row layout. It shows the type text,
 * the packet amount with a plus sign and a yuan suffix, and the creation time.
 */
package com.evdeza.papa.ui.bills.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.RedBagInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {

    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        RedBagInfo info = item.mRedBagInfo;
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_gold, info.getTypeStr())
                .setText(R.id.tv_description, "+" + info.getPacketNum() + "元")
                .setText(R.id.tv_charge_time, TimeFormatter.formatDateTime(info.getCreateTime()));
    }
}
