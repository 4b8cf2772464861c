/*
 * Exposes the four views of a price list item (a root LinearLayout, an icon, a title and a price
 * text) as final fields set once in the constructor. It also holds a @Bindable PrizeInfo variable
 * that subclasses can assign.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdeza.xchat_core.room.bean.PrizeInfo;

public abstract class ListItemPriceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView priceView;
    /**
     * Protected so a concrete binding can set it before rebinding; it starts null.
     */
    @Bindable
    protected PrizeInfo mPrizeInfo;
    /**
     * Stores the views exactly as passed; the base class receives the root and the local field
     * count.
     */
    protected ListItemPriceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout, ImageView iconView, TextView titleView
        , TextView priceView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.priceView = priceView;
    }
}
