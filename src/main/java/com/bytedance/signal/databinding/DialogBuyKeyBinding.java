/*
 * Abstract holder for the buy-hammers dialog's id-found views and its click listener. The
 * constructor only stores the views. setClickListener, implemented by the subclass, stores the
 * listener and schedules a pass that hands it to the dialog's buttons and the amount input.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the buy-hammers dialog: amount input, hammer icon, unit price and total price.
 */
public abstract class DialogBuyKeyBinding extends ViewDataBinding {
    @NonNull
    public final EditText editNum;
    @NonNull
    public final ImageView hammerIcon;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView tvPrice;
    /**
     * Applied in DialogBuyKeyBindingImpl.executeBindings; of the fields above, only editNum
     * receives it.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    protected DialogBuyKeyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText editNum, ImageView hammerIcon, TextView price
        , TextView tvPrice
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editNum = editNum;
        this.hammerIcon = hammerIcon;
        this.price = price;
        this.tvPrice = tvPrice;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
