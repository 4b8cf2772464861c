/*
 * Multi-type grid adapter for mall decorations that draws each item by its type and keeps one
 * selected decoration highlighted. Every click sets the selection, redraws the whole list and
 * reports to the optional DecorationListener. setNewData restarts a one-second RxJava timer. The
 * timer advances the remaining time of type-3 items on a computation thread and redraws on the
 * main thread while any of them is still counting. It keeps running until cancelTimer disposes it.
 */
package com.evdeza.papa.market.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.utils.DateUtils;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.Ornament;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DecorationAdapter extends BaseMultiItemQuickAdapter<DecorationItem, BaseViewHolder> {

    /**
     * Last decoration clicked, matched by id when binding, so a new data set holding the same id
     * stays highlighted.
     */
    private Decoration selected;

    private DecorationListener listener;

    /**
     * Handle of the running countdown; null when no timer runs.
     */
    private Disposable timer;

    @Override
    protected void convert(BaseViewHolder helper, DecorationItem item) {
        RelativeLayout containerView = helper.getView(R.id.container);
        ImageView bg = helper.getView(R.id.iv_product);
        ImageView tag = helper.getView(R.id.iv_label);
        ImageView carEffect = helper.getView(R.id.iv_play_car_effect);
        TextView usingTips = helper.getView(R.id.product_in_use);
        final Decoration decoration = item.decoration;
        // Items without a decoration are skipped before any view is touched.
        if (decoration == null) return;
        // The highlight compares ids, not object references.
        if (selected != null && (selected.id == decoration.id)) {
            containerView.setBackgroundResource(R.drawable.bg_corner_theme_dark_grey);
        } else {
            containerView.setBackgroundResource(R.color.transparent);
        }
        ImageLoader.loadOriginal(mContext, decoration.bgUrl, bg);

        if (!TextUtils.isEmpty(decoration.tagUrl)) {
            tag.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, decoration.tagUrl, tag);
        } else {
            tag.setVisibility(View.GONE);
        }
        helper.setText(R.id.product_name, decoration.name);
        // The car-effect button selects the item, then reports both a click and a buy for it.
        carEffect.setOnClickListener(v -> {
            selected = decoration;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(item);
                listener.onBuy(selected);
            }
        });

        if (decoration.isCar()) {
            carEffect.setVisibility(View.VISIBLE);
        } else {
            carEffect.setVisibility(View.GONE);
        }
        // Tapping the card only selects the item and reports the click.
        containerView.setOnClickListener(v -> {
            selected = decoration;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(item);
            }
        });

        // The in-use hint follows isInUse here; type 4 hides it again below.
        if (decoration.isInUse())
            usingTips.setVisibility(View.VISIBLE);
        else
            usingTips.setVisibility(View.GONE);

        // Type 0 shows price per days, 1 the description, 2 a promotional price with platformValue
        // struck through, 3 remaining time and a renew button, 4 the expireUrl image with the
        // background hidden.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.product_price, decoration.goldNum + "/" + decoration.getDays());
                break;
            case 1:
                helper.setText(R.id.product_description, decoration.desc);
                break;
            case 2:
                helper.setText(R.id.product_promote_sales, "活动:" + decoration.goldNum)
                        .setText(R.id.days, "/" + decoration.getDays());

                TextView price = helper.getView(R.id.product_price);
                price.setText("" + decoration.platformValue);
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                break;
            case 3:
                // Permanent items show a fixed label; others fill the resource string with
                // timerShowTime, which the timer refreshes each second.
                helper.setText(R.id.time_rest, decoration.isPermanent() ? "永久" : String.format(mContext.getResources().getString(R.string.user_car_remain_time), decoration.timerShowTime));
                TextView renew = helper.getView(R.id.product_renew);
                // Renew is hidden for show-only, permanent or off-shelf decorations; its click
                // selects the item and reports onUse, not onBuy.
                renew.setVisibility(decoration.isShowOnly || decoration.isPermanent() || decoration.isOffShelf() ? View.GONE : View.VISIBLE);
                renew.setOnClickListener(v -> {
                    selected = decoration;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(item);
                        listener.onUse(selected);
                    }
                });
                tag.setVisibility(View.GONE);
                break;
            case 4:
                ImageView overtime = helper.getView(R.id.iv_product_expired);
                ImageLoader.loadOriginal(mContext, decoration.expireUrl, overtime);

                bg.setVisibility(View.GONE);
                usingTips.setVisibility(View.GONE);
                TextView tvRenew = helper.getView(R.id.product_renew);
                // Unlike type 3, permanence is not checked before showing renew here.
                tvRenew.setVisibility(decoration.isShowOnly || decoration.isOffShelf() ? View.GONE : View.VISIBLE);
                tvRenew.setOnClickListener(v -> {
                    selected = decoration;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(item);
                        listener.onUse(selected);
                    }
                });
                tag.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setNewData(@Nullable List<DecorationItem> data) {
        super.setNewData(data);
        // Disposing before starting keeps at most one timer driving the current list.
        cancelTimer();
        startTimer(data);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    /**
     * Captures the given list and changes its decorations in place on every tick.
     */
    public void startTimer(List<DecorationItem> mData) {
        if (mData != null && mData.size() > 0) {
            timer = Observable.interval(1L, TimeUnit.SECONDS).map(n -> {
                int i = 0;
                for (DecorationItem item : mData) {
                    if (item.getItemType() == 3) {
                        Ornament mRecord = item.decoration.ornamentsRecord;
                        // Example: systemTime 10000 and endAt 70000 formats the 60000 ms left,
                        // then moves systemTime to 11000; once systemTime reaches endAt the item
                        // stops counting.
                        if (mRecord != null && (item.decoration.systemTime < mRecord.endAt)) {
                            item.decoration.timerShowTime = DateUtils.formatDuration(item.decoration.ornamentsRecord.endAt - item.decoration.systemTime, 4);
                            item.decoration.systemTime += 1000L;
                            i++;
                        }
                    }
                }
                // Count of items still counting down; zero skips the redraw.
                return i;
            }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Integer>) integer -> {
                if (integer > 0) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    protected DecorationAdapter() {
        // The constructor is protected, starts with no data and registers no item layouts itself.
        super(null);
    }

    /**
     * Callbacks fired after the selection is updated: onItemClick for every tap, plus onUse from
     * the renew buttons and onBuy from the car-effect button.
     */
    public interface DecorationListener {
        void onItemClick(DecorationItem item);

        void onUse(Decoration decoration);

        void onBuy(Decoration decoration);
    }

}
