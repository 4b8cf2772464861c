/*
 * Exposes the rule picture of the box help layout and holds the click listener that the
 * implementing class copies onto the close button on each rebind.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the box rules page: the rule picture, and the click listener of its close button.
 */
public abstract class ActivityBoxHelpBinding extends ViewDataBinding {
    @NonNull
    public final ImageView contentImage;
    /**
     * Written by setClickListener before it raises a dirty bit, so the next rebind reads the
     * latest value.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    protected ActivityBoxHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView contentImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentImage = contentImage;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
