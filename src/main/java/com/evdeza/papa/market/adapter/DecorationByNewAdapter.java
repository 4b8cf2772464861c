/*
 * Multi-type grid adapter with two layouts. Type 5 draws a shop item with its price or show-only
 * text; type 6 draws an owned item with remaining time, expiry and an in-use badge. Each cell is a
 * square sized to a third of the screen width after margins. The border follows the decoration's
 * own isSelected flag, so the caller marks selection on the data. setNewData restarts a one-second
 * RxJava countdown that advances type-6 items and redraws on the main thread while any is still
 * counting; cancelTimer stops it.
 */
package com.evdeza.papa.market.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.DateUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.Ornament;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DecorationByNewAdapter extends BaseMultiItemQuickAdapter<DecorationItem, BaseViewHolder> {

    /**
     * Running countdown handle; null when no timer runs.
     */
    private Disposable timer;
    /**
     * Side of each square cell, in pixels.
     */
    private int itemSize ;

    public DecorationByNewAdapter(List<DecorationItem> data) {
        super(data);
        // Screen width minus 48dp, split three ways, e.g. a 1080px screen at density 3 gives (1080
        // - 144) / 3 = 312.
        itemSize= (ScreenUtils.getScreenWidth()- DensityUtils.dpToPx(48.0F))/3;
        // Only types 5 and 6 get layouts, and convert binds only these two.
        addItemType(5, R.layout.item_decoration_car);
        addItemType(6, R.layout.item_decoration_mine);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationItem item) {
        switch (item.getItemType()){
            case 5:
                convertCar(helper,item.decoration);
                break;
            case  6:
                convertMine(helper,item.decoration);
                break;
            // Any other type binds nothing.
            default:
                break;
        }
    }

    @Override
    public void setNewData(@Nullable List<DecorationItem> data) {
        super.setNewData(data);
        // Disposing first means only one timer drives the current list.
        cancelTimer();
        startTimer(data);
    }

    private void convertCar(BaseViewHolder helper, Decoration decoration){
        // A null decoration leaves the holder untouched.
        if(decoration!=null){

            FrameLayout flContent = helper.getView(R.id.fl_content);
            ViewGroup.LayoutParams layoutParams=flContent.getLayoutParams();
            layoutParams.width=layoutParams.height=itemSize;
            flContent.setLayoutParams(layoutParams);

            ImageView ivLab = helper.getView(R.id.iv_label);
            ViewGroup.LayoutParams labParams=ivLab.getLayoutParams();
            layoutParams.width=layoutParams.height=itemSize;
            ivLab.setLayoutParams(labParams);

            ImageView ivThu =helper.getView(R.id.iv_thumb);
            ImageLoader.loadImage(decoration.bgUrl,ivThu);

            helper.setText(R.id.tv_name,decoration.name);
            //限时展示不能售卖
            if(decoration.isShowOnly){

                // With this helper, setGone(id, true) makes the view visible, so the days text
                // replaces the price block.
                helper.setGone(R.id.tv_show_only_desc,true);
                helper.setGone(R.id.ll_price_info,false);
                helper.setText(R.id.tv_show_only_desc,decoration.getDays());
                helper.setImageResource(R.id.iv_active_bg,R.drawable.icon_shopping_item_text_bg);
            }else {

                helper.setGone(R.id.tv_show_only_desc,false);
                helper.setGone(R.id.ll_price_info,true);

                TextView tvSalePrice = helper.getView(R.id.tv_sale_price);
                //展示原价
                if(decoration.goldNum<decoration.platformValue){

                    // The original price is struck through only when the sale price is lower, e.g.
                    // goldNum 80 against platformValue 100; equal or higher prices hide it and use
                    // the plain background.
                    TextView tvOriginalPrice = helper.getView(R.id.tv_original_price);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setText("原价："+decoration.platformValue);
                    // Adding the two flags sets both bits, and setFlags replaces any other flags
                    // on this paint.
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG+Paint.ANTI_ALIAS_FLAG); //中划线
                    helper.setImageResource(R.id.iv_active_bg,R.drawable.icon_shopping_item_text_bg_active);
                }else {
                    helper.setGone(R.id.tv_original_price,false);
                    helper.setImageResource(R.id.iv_active_bg,R.drawable.icon_shopping_item_text_bg);
                }
                tvSalePrice.setText(decoration.goldNum+"");
                helper.setText(R.id.tv_day,"/"+decoration.getDays());
            }

            //标签隐藏
            if (!TextUtils.isEmpty(decoration.tagUrl)) {
                // Null or empty tag URLs hide the label.
                ivLab.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(decoration.tagUrl, ivLab);
            } else {
                ivLab.setVisibility(View.GONE);
            }

            // The border follows isSelected on the decoration, not a field of this adapter.
            if(decoration.isSelected){
                helper.itemView.setBackgroundResource(R.drawable.bg_stroke_ffbc1b_solid_transparent_corners4);
            }else {

                helper.itemView.setBackgroundResource(R.drawable.bg_stroke_000000_solid_transparent_corners4);
            }

        }
    }

    private void convertMine(BaseViewHolder helper, Decoration decoration){
        if(decoration!=null){

            FrameLayout flContent = helper.getView(R.id.fl_content);
            ViewGroup.LayoutParams layoutParams=flContent.getLayoutParams();
            layoutParams.width=layoutParams.height=itemSize;
            flContent.setLayoutParams(layoutParams);

            ImageView ivLab = helper.getView(R.id.iv_label);
            ViewGroup.LayoutParams labParams=ivLab.getLayoutParams();
            layoutParams.width=layoutParams.height=itemSize;
            ivLab.setLayoutParams(labParams);

            helper.setText(R.id.tv_name,decoration.name);

            ImageView ivThu =helper.getView(R.id.iv_thumb);
            // Overdue items load their image through the expired loader.
            if(decoration.isOverdue()){
                ImageLoader.loadExpiredImage(decoration.bgUrl,ivThu);
            }else {
                ImageLoader.loadImage(decoration.bgUrl,ivThu);
            }

            if(decoration.isSelected){
                helper.itemView.setBackgroundResource(R.drawable.bg_stroke_ffbc1b_solid_transparent_corners4);
            }else {

                helper.itemView.setBackgroundResource(R.drawable.bg_stroke_000000_solid_transparent_corners4);
            }

            // Permanent items get a fixed label; others fill the resource string with
            // timerShowTime, which the timer refreshes every second.
            String canUseTime=decoration.isPermanent() ? "永久" : String.format(mContext.getResources().getString(R.string.user_car_remain_time), decoration.timerShowTime);
            // Overdue items show a fixed text instead of either.
            helper.setText(R.id.tv_can_used_time,decoration.isOverdue()?"已过期" :canUseTime);

            // iv_label doubles as the in-use badge here, replacing any tag image.
            if (decoration.isInUse()) {
                helper.setGone(R.id.iv_label,true);
                helper.setImageResource(R.id.iv_label,R.drawable.icon_decoration_lab_uesd);
            } else {
                helper.setGone(R.id.iv_label,false);
            }

        }
    }

    /**
     * Captures the list and edits its decorations in place. Only type-6 items with an ornament
     * record and systemTime before endAt count down, by 1000 ms per tick.
     */
    public void startTimer(List<DecorationItem> mData) {
        if (mData != null && mData.size() > 0) {
            timer = Observable.interval(1L, TimeUnit.SECONDS).map(n -> {
                int i = 0;
                for (DecorationItem item : mData) {
                    if (item.getItemType() == 6) {
                        Ornament mRecord = item.decoration.ornamentsRecord;
                        if (mRecord != null && (item.decoration.systemTime < mRecord.endAt)) {
                            item.decoration.timerShowTime = DateUtils.formatDuration(item.decoration.ornamentsRecord.endAt - item.decoration.systemTime, 4);
                            item.decoration.systemTime += 1000L;
                            i++;
                        }
                    }
                }
                // Zero means nothing moved, so no redraw follows.
                return i;
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Integer>) integer -> {
                if (integer > 0) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Does nothing when no timer runs; clearing the handle lets the next start begin fresh.
     */
    public void cancelTimer(){
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }
}
