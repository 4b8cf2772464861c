/*
 * Binds each won prize to a row showing its name, its value in gold coins and its count. For
 * example, value 520 and count 3 give "520 金币" and "x3". The row's background depends on the prize
 * tier.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import java.util.List;

public class SummonSuccessAdapter extends BaseQuickAdapter<PrizeInfo, BaseViewHolder> {

    public SummonSuccessAdapter(List<PrizeInfo> data) {
        super(R.layout.item_summon_success, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeInfo item) {
        helper.setText(R.id.tv_name, item.getPrizeName());
        ((TextView) helper.getView(R.id.tv_price)).setText(item.getPlatformValue() + " 金币");
        ((TextView) helper.getView(R.id.tv_num)).setText("x" + item.getPrizeNum());
        // Both background views are set in every branch, so a recycled row never keeps the
        // previous prize's state. First gifts flip the two views one way; other tiers flip them
        // the other way and play their SVGA.
        if(item.isFirstGift()){
            helper.setGone(R.id.gift_bg, true);
            helper.setGone(R.id.svga_gift_bg, false);
        }else {
            helper.setGone(R.id.gift_bg, false);
            helper.setGone(R.id.svga_gift_bg, true);
            // Tiers are checked in the order second, middle, senior; a prize that matches none of
            // them gets no animation started.
            if (item.isSecondGift()) {
                BoxSvgaAnimator.getInstance().playSecondGift(helper.getView(R.id.svga_gift_bg));
            } else if (item.isMiddleGift()) {
                BoxSvgaAnimator.getInstance().playThirdGift(helper.getView(R.id.svga_gift_bg));
            } else if (item.isSeniorGift()) {
                // 第四种svga
                BoxSvgaAnimator.getInstance().playFourthGift(helper.getView(R.id.svga_gift_bg));
            }
        }
        ImageLoader.loadImage(item.getPrizeImgUrl(), (ImageView) helper.getView(R.id.iv_gift));
    }
}
