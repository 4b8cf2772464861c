/*
 * Binds prize records to item_box_luck rows. Each row shows the container name, the prize and key
 * counts prefixed with x, the prize name, the user's nick, a formatted time, and three images. The
 * key count also picks the text color of both counts. A font loaded once in the constructor is
 * applied to those two count views.
 */
package com.evdeza.papa.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.DateUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;

/**
 * @Description  开宝箱中奖信息
 */
public class BoxLuckAdapter extends BaseQuickAdapter<BoxLuckBean, BaseViewHolder> {

    /**
     * Shared by every row and created once from the app assets, so binding a row does not load the
     * font again.
     */
    Typeface typeface=null;

    public BoxLuckAdapter(Context context) {
        super(R.layout.item_box_luck);
        typeface=Typeface.createFromAsset(context.getAssets(), "fonts/DIN-BoldItalic.otf");
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxLuckBean item) {

        // The two count views are switched to the font only when it was obtained.
        if (typeface!=null){
            TextView iv_gift_num = helper.getView(R.id.iv_gift_num);
            iv_gift_num.setTypeface(typeface);
            TextView iv_key_num = helper.getView(R.id.iv_key_num);
            iv_key_num.setTypeface(typeface);
        }

        // There are three color tiers: keyNum 1, keyNum 10, and any other value such as 0 or 100.
        // Each branch sets both views, because a recycled row would otherwise keep its previous
        // color.
        if (item.keyNum==1){
            helper.setTextColor(R.id.iv_key_num, Color.parseColor("#FF5753EA"));
            helper.setTextColor(R.id.iv_gift_num, Color.parseColor("#FF5753EA"));
        }else if (item.keyNum==10){
            helper.setTextColor(R.id.iv_key_num, Color.parseColor("#FFD342E5"));
            helper.setTextColor(R.id.iv_gift_num, Color.parseColor("#FFD342E5"));
        }else {
            helper.setTextColor(R.id.iv_key_num, Color.parseColor("#FF17AAAF"));
            helper.setTextColor(R.id.iv_gift_num, Color.parseColor("#FF17AAAF"));
        }


        helper.setText(R.id.iv_star_name,item.containerName);
        // For example, a prizeNum of 5 shows as x5, and a keyNum of 10 shows as x10.
        helper.setText(R.id.iv_gift_num,"x"+item.prizeNum);
        helper.setText(R.id.iv_key_num,"x"+item.keyNum);
        helper.setText(R.id.iv_gift_name,item.prizeName);
        helper.setText(R.id.tv_user_name,item.nick);
        helper.setText(R.id.tv_time, DateUtils.formatTime(item.createTime));
        ImageLoader.loadImage(item.prizeImgUrl,(ImageView) helper.getView(R.id.iv_gift));
        ImageLoader.loadImage(item.experUrl,(ImageView) helper.getView(R.id.expire_level));
        ImageLoader.loadImage(item.url,(ImageView) helper.getView(R.id.iv_head));
    }
}
