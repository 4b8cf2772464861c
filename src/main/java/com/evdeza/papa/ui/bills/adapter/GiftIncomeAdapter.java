/*
 * Binds gift income entries from mGiftInComeInfo into the same row layout as gift spending, so it
 * fills the same view ids. It shows the diamond amount, the sender, the gift name, the time of day
 * and a fixed income label, and it always loads the gift picture.
 */
package com.evdeza.papa.ui.bills.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.IncomeInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

public class GiftIncomeAdapter extends BillBaseAdapter {


    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo info = item.mGiftInComeInfo;
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_in_gold_number_format, info.getDiamondNum()))
                .setText(R.id.tv_send_name, "来自 " + info.getTargetNick())
                .setText(R.id.tv_description, "赠送的 " + info.getGiftBoxName())
                .setText(R.id.tv_user_name,info.getGiftName())
                .setText(R.id.gift_date, TimeFormatter.format(info.getRecordTime(), "HH:mm:ss"))
                .setText(R.id.gold, R.string.gift_income_gold);
        // The description line names the gift box, so it is hidden when the box name is empty or
        // null.
        helper.getView(R.id.tv_description).setVisibility(TextUtils.isEmpty(info.getGiftBoxName()) ? View.GONE : View.VISIBLE);
        ImageView avatarView = helper.getView(R.id.img_avatar);
        ImageLoader.loadOriginal(mContext, info.getGiftPic(), avatarView);
    }
}
