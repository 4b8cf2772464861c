/*
 * Binds each WithdrwaListInfo into list_item_withdraw_jewel through BaseQuickAdapter's convert:
 * the product name, then the diamond cost formatted by one DecimalFormat per adapter.
 */
package com.evdeza.papa.ui.wallet.adapter;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;

import java.text.DecimalFormat;

/**
 * The withdrawal options: name and the diamonds it costs. The selected one (isSelected) is
 * highlighted.
 */
public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {
    /**
     * "0.##" drops zero decimals and keeps at most two: 100.0 shows "100", 12.5 shows "12.5" and
     * 3.456 shows "3.46".
     */
    private final DecimalFormat diamondFormat = new DecimalFormat("0.##");

    public WithdrawJewelAdapter() {
        super(R.layout.list_item_withdraw_jewel);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        helper.setText(R.id.tv_withdraw_name, item.getCashProdName())
                .setText(R.id.tv_withdraw_diamond, diamondFormat.format(item.diamondNum) + "钻石");
        // Read from the item on every bind, so a change to isSelected shows only after the adapter
        // is notified.
        helper.getView(R.id.ll_withdraw_item).setSelected(item.isSelected);
    }
}
