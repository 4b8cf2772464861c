/*
 * Binds each charge product to a list_item_charge row. The row shows the product name, the price
 * through the charge_number string, and a description that is hidden when empty. The row's
 * selected state mirrors ChargeBean.isSelected, which ChargeActivity sets before it refreshes the
 * list.
 */
package com.evdeza.papa.ui.pay;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.pay.bean.ChargeBean;

/**
 * 充值项
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    ChargeAdapter() {
        // Rows are inflated from this single layout.
        super(R.layout.list_item_charge);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChargeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_money_gold, item.prodName)
                .setText(R.id.cb_money, mContext.getString(R.string.charge_number, item.money))
                .setText(R.id.tv_gif, item.prodDesc)
                .setVisible(R.id.tv_gif, !TextUtils.isEmpty(item.prodDesc));

        RelativeLayout clickView = helper.getView(R.id.item_charge);
        // The selected state is set on every bind, so a recycled row never keeps an old highlight.
        clickView.setSelected(item.isSelected);
    }
}
