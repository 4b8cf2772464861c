/*
 * List adapter for a user's cars. Owned cars are drawn with name, image and remaining time; other
 * entries are drawn as buy or gift tiles. Setting new data restarts a one-second countdown: an
 * interval stream maps each tick through a function that rewrites each car's time text. A consumer
 * then refreshes the list on the main thread while any countdown is still running. cancelCountdown
 * disposes the stream.
 */
package com.evdeza.papa.ui.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyCarAdapter extends BaseQuickAdapter<UserDressUpInfoBean, BaseViewHolder> {
    /**
     * Signed-in uid, read once at construction and used to decide whether the in-use badge belongs
     * to the viewer.
     */
    private final long uid;

    private int mode = 1;

    /**
     * Single subscription for the running countdown; null when none is active.
     */
    private Disposable disposables;

    public MyCarAdapter(Context context, int mode) {
        super(R.layout.user_info_my_car_item);
        this.mode = mode;
        uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDressUpInfoBean item) {
        // Normal cars show the content block and hide the buy/gift tile; here setGone with true
        // means the view is visible.
        if (item.isNormalDrive()) {
            helper.setGone(R.id.layout_send_buy, false);
            helper.setGone(R.id.ll_content, true);
            //座驾
            ImageView ivCar = helper.getView(R.id.iv_car);
            ImageLoader.loadOriginal(mContext, item.bgUrl, ivCar);
            helper.setText(R.id.tv_car_name, item.name);
            TextView tvTime = helper.getView(R.id.tv_time);
            // Permanent cars show a fixed label; other cars fill the remaining-time string
            // resource with showTime, which the countdown keeps updating.
            String time = item.isPermanent() ? "永久" : String.format(mContext.getResources().getString(R.string.user_car_remain_time), item.showTime);
            tvTime.setText(time);
            // The in-use badge shows only when the car is in use and its record's uid matches the
            // signed-in user; a missing record hides it.
            boolean isSelf = item.recordBean != null && uid == item.recordBean.uid ? true : false;
            helper.setGone(R.id.product_in_use, item.isUsed() && isSelf ? true : false);
        } else {
            helper.setGone(R.id.layout_send_buy, true);
            helper.setGone(R.id.ll_content, false);
            ImageView view = helper.getView(R.id.iv_send_or_buy);
            // Entries that are not normal cars are buy tiles when isBuyDrive holds and gift tiles
            // otherwise, each with its own gradient, icon and label.
            if (item.isBuyDrive()) {
                helper.setBackgroundRes(R.id.layout_send_buy, R.drawable.bg_shape_gradient_ff00b5_7600ff);
                view.setImageResource(R.drawable.icon_buy_enter);
                helper.setText(R.id.tv_send_or_buy, "点击购买");
            } else {
                helper.setBackgroundRes(R.id.layout_send_buy, R.drawable.bg_shape_gradient_03ffc1_6786ff);
                view.setImageResource(R.drawable.icon_send_enter);
                helper.setText(R.id.tv_send_or_buy, "点击赠送");
            }
        }
    }

    /**
     * Disposes and clears the subscription, so a second call does nothing.
     */
    public void cancelCountdown() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void setNewData(@Nullable List<UserDressUpInfoBean> data) {
        // The old countdown is cancelled before a new one starts, so only one timer updates the
        // list at a time.
        super.setNewData(data);
        cancelCountdown();
        startCountdown(data);
    }

    public void startCountdown(List<UserDressUpInfoBean> datas) {
        // Null or empty data starts no timer, which leaves the subscription null.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        // Ticks once per second, starting one second after subscribing; each count is passed to
        // the refresh consumer on the main thread.
        disposables = Observable.interval(1, TimeUnit.SECONDS)
                .map(new CarTimeFunction(this,datas))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarRefreshConsumer(this));
    }
}
