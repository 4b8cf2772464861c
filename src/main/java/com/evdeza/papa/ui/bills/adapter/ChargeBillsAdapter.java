/*
 * Binds top-up entries from mChargeExpendInfo, showing a gold amount with a plus sign and a coin
 * suffix, the description text and the full record time.
 */
package com.evdeza.papa.ui.bills.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.ExpendInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class ChargeBillsAdapter extends BillBaseAdapter {

    /**
     * The "0" pattern prints no fraction digits and rounds with DecimalFormat's default half-even
     * mode, so 12.5 shows as 12 and 13.5 as 14.
     */
    private DecimalFormat format = new DecimalFormat("0");


    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        ExpendInfo info = item.mChargeExpendInfo;
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_gold,"+" +
                format.format(info.getGoldNum()) + "金币")
                .setText(R.id.tv_description, info.getShowStr())
                .setText(R.id.tv_charge_time, TimeFormatter.formatDateTime(info.getRecordTime()));
    }
}
