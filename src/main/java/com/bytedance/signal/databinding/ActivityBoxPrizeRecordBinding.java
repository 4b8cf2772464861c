/*
 * Exposes the record pager and holds the click listener that the implementing class copies onto
 * the root and close button on each rebind. The pager itself gets no bound values.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Views of the prize record page: the pager of record lists, and the click listener of the close
 * button and of the dimmed area around the card.
 */
public abstract class ActivityBoxPrizeRecordBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager viewPager;
    /**
     * Written by setClickListener before it raises a dirty bit, so executeBindings reads the
     * latest value.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    protected ActivityBoxPrizeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
