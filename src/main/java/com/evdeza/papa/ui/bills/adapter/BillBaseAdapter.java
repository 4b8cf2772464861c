/*
 * Base adapter for the bill lists. Rows are BillItemEntity objects: type-1 date headers are bound
 * here, and type-2 entries are passed to bindItem. Each subclass registers its own layout for type
 * 2.
 */
package com.evdeza.papa.ui.bills.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder> {

    public BillBaseAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(1, R.layout.list_income_gift_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemEntity item) {
        if (item == null) {
            return;
        }
        int itemType = item.getItemType();
        switch (itemType) {
            // date title row
            case 1:
                // item.time must be a numeric string; Long.parseLong throws NumberFormatException
                // for anything else, including null.
                helper.setText(R.id.tv_date, TimeFormatter.format(Long.parseLong(item.time), "yyyy-MM-dd"));
                break;
            // bill content row
            case 2:
                // The case has no break and falls into default, which only breaks.
                bindItem(helper, item);
            default:
                break;
        }
    }

    public abstract void bindItem(BaseViewHolder helper, BillItemEntity item);
}
