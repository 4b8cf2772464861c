/*
 * Binds gift spending entries from mGiftExpendInfo into the shared gift row layout. It fills the
 * amount, recipient, record time and currency label, and uses the gift-box fields when they are
 * present. When a box name is empty, it falls back to the plain gift name and picture and hides
 * the description line.
 */
package com.evdeza.papa.ui.bills.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.ExpendInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

public class GiftExpendAdapter extends BillBaseAdapter {

    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        ExpendInfo info = item.mGiftExpendInfo;
        if (info == null) {
            return;
        }
        // Type 4 entries use the pod label and all other types use the gold label; the name slot
        // prefers the box name over the gift name.
        helper.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_out_gold_number_format, info.getGoldNum()))
                .setText(R.id.tv_send_name, "送给 " + info.getTargetNick())
                .setText(R.id.tv_description, "开出了 " + info.getGiftName() + " x" + info.getGiftNum())
                .setText(R.id.tv_user_name ,TextUtils.isEmpty(info.getGiftBoxName()) ? info.getGiftName() : info.getGiftBoxName())
                .setText(R.id.gift_date, TimeFormatter.format(info.getRecordTime(), "HH:mm:ss"))
                .setText(R.id.gold, info.getType() == 4? R.string.pod : R.string.gift_expend_gold);
        // The description line only has meaning for gift boxes, so it is hidden whenever the box
        // name is empty or null.
        helper.getView(R.id.tv_description).setVisibility(TextUtils.isEmpty(info.getGiftBoxName()) ? View.GONE : View.VISIBLE);
        ImageView avatarView = helper.getView(R.id.img_avatar);
        // The image prefers the box background URL and falls back to the gift picture when that
        // URL is empty.
        ImageLoader.loadOriginal(mContext, TextUtils.isEmpty(info.getGiftBoxBgUrl()) ? info.getGiftPic() : info.getGiftBoxBgUrl(), avatarView);
    }
}
