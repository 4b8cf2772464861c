/*
 * Abstract holder for the golden egg page's views. The constructor copies each view, already
 * located by the subclass, into a final typed field, so callers reach them without lookups. The
 * click listener is the only variable: setClickListener, implemented by the subclass, stores it
 * and schedules the pass that applies it.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdeza.papa.avroom.treasurebox.PrizeCover;

/**
 * Views of the golden egg page: the egg, the open mode choice, the prize ticker, gold and hammer
 * counts, and the click listener of its buttons.
 */
public abstract class ActivityTreasureBoxBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView ivEgg;
    @NonNull
    public final PrizeCover prizeView;
    @NonNull
    public final RadioButton rbAuto;
    @NonNull
    public final RadioGroup rgOpenMode;
    @NonNull
    public final TextView tvGold;
    @NonNull
    public final TextView tvKeyNum;
    @NonNull
    public final TextView tvOpen;
    @Bindable
    protected View.OnClickListener mClickListener;
    protected ActivityTreasureBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBox, ImageView ivEgg, PrizeCover prizeView
        , RadioButton rbAuto, RadioGroup rgOpenMode, TextView tvGold
        , TextView tvKeyNum, TextView tvOpen
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.ivEgg = ivEgg;
        this.prizeView = prizeView;
        this.rbAuto = rbAuto;
        this.rgOpenMode = rgOpenMode;
        this.tvGold = tvGold;
        this.tvKeyNum = tvKeyNum;
        this.tvOpen = tvOpen;
    }
    /**
     * In ActivityTreasureBoxBindingImpl a null listener is passed to the views unchanged, which
     * removes their listeners.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
