/*
 * Abstract holder for one prize record row. The constructor stores six views found by the
 * subclass, and setPrizeInfo, implemented there, receives the PrizeInfo the row shows. The views
 * are final and set once.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdeza.xchat_core.room.bean.PrizeInfo;

/**
 * Holds the views of one prize record row: icon, title, count, time and the two column layouts,
 * plus the PrizeInfo they display.
 */
public abstract class ListItemPriceRecordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout llView1;
    @NonNull
    public final LinearLayout llView2;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvTime;
    @Bindable
    protected PrizeInfo mPrizeInfo;
    /**
     * The six view parameters must come in this order, matching the subclass's super call.
     */
    protected ListItemPriceRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, LinearLayout llView1, LinearLayout llView2
        , TextView titleView, TextView tvNum, TextView tvTime
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.llView1 = llView1;
        this.llView2 = llView2;
        this.titleView = titleView;
        this.tvNum = tvNum;
        this.tvTime = tvTime;
    }
    public abstract void setPrizeInfo(@Nullable PrizeInfo prizeInfo);
}
