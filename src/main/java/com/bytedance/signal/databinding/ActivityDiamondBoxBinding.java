/*
 * Exposes eight views found by id, for callers to read and update directly, and holds the one
 * bound value, a click listener. The implementing class copies that listener onto its seven
 * tag-found views, none of which is among these fields. These views therefore get no listener from
 * the binding.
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
 * Views of the diamond egg page: the egg, the open mode choice, the prize ticker, gold and key
 * counts, and the click listener of its buttons.
 */
public abstract class ActivityDiamondBoxBinding extends ViewDataBinding {
    @NonNull
    public final ImageView eggImage;
    @NonNull
    public final RadioGroup openModeGroup;
    @NonNull
    public final CheckBox optionCheckBox;
    /**
     * Only cast and stored here; the binding sets nothing on this view.
     */
    @NonNull
    public final PrizeCover prizeView;
    @NonNull
    public final RadioButton rbAuto;
    @NonNull
    public final TextView tvGold;
    @NonNull
    public final TextView tvKeyCount;
    @NonNull
    public final TextView tvOpen;
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * The implementing class passes slots 7 to 14 in this parameter order. That order must match
     * the casts there, or the wrong view reaches a field.
     */
    protected ActivityDiamondBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView eggImage, RadioGroup openModeGroup, CheckBox optionCheckBox
        , PrizeCover prizeView, RadioButton rbAuto, TextView tvGold
        , TextView tvKeyCount, TextView tvOpen
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eggImage = eggImage;
        this.openModeGroup = openModeGroup;
        this.optionCheckBox = optionCheckBox;
        this.prizeView = prizeView;
        this.rbAuto = rbAuto;
        this.tvGold = tvGold;
        this.tvKeyCount = tvKeyCount;
        this.tvOpen = tvOpen;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
