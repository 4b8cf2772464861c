/*
 * Shows each MagicBeanNumBean as one row of the item_magic_bean_num layout, setting only its
 * showStr text.
 */
package com.evdeza.papa.avroom.seedbean.adapter;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.room.bean.MagicBeanNumBean;

import java.util.List;

public class MagicBeanNumAdapter extends BaseQuickAdapter<MagicBeanNumBean, BaseViewHolder> {

    public MagicBeanNumAdapter(@Nullable List<MagicBeanNumBean> data) {
        // The data list may be null, and the base adapter then starts with an empty list.
        super(R.layout.item_magic_bean_num, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicBeanNumBean item) {
        helper.setText(R.id.tv_magic, item.showStr);
    }
}
