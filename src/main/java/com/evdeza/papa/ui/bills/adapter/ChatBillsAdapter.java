/*
 * Binds chat bill entries from mChatInComeInfo into a row that shows both parties' nicknames and
 * avatars, the record time, and an amount with a label. Whether the row reads as gold spent or as
 * income depends only on whether the gold amount is zero.
 */
package com.evdeza.papa.ui.bills.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.IncomeInfo;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

public class ChatBillsAdapter extends BillBaseAdapter {

    public ChatBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_order_bills_item);
    }

    @Override
    public void bindItem(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo info = item.mChatInComeInfo;
        if (info == null) {
            return;
        }
        // With a nonzero gold amount, the row shows that amount unsigned with the expend label;
        // otherwise it shows "+" and the diamond count with the income label. For example, gold 0
        // and diamonds 30 give "+30".
        helper.setVisible(R.id.rly_gold, true)
        .setText(R.id.tv_user_pro, info.getTargetNick() + "&" + info.getUserNick())
        .setText(R.id.tv_date, TimeFormatter.formatDateTime(info.getRecordTime()))
        .setText(R.id.tv_gold,info.getGoldNum() != 0 ? String.valueOf(info.getGoldNum()) : "+" + info.getDiamondNum())
        .setText(R.id.tv_bill_type, info.getGoldNum() != 0 ? mContext.getString(R.string.gift_expend_gold) : mContext.getString(R.string.gift_income_gold));
        // user_avatar shows the user's avatar and pro_avatar shows the target's, while the title
        // text puts the target's nick first.
        CircleImageView avatarView = helper.getView(R.id.user_avatar);
        CircleImageView proView = helper.getView(R.id.pro_avatar);
        ImageLoader.loadPlainAvatar(mContext, info.getUserAvatar(), avatarView);
        ImageLoader.loadPlainAvatar(mContext, info.getTargetAvatar(), proView);
    }
}
