/*
 * Exposes the share page's content frame and prize image for callers to use directly. It also
 * holds the click listener that the implementing class copies onto its two tag-found text views.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the share-prize page: the frame drawn into the shared picture and the picture preview.
 */
public abstract class ActivitySharePrizeBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ImageView prizeImage;
    /**
     * Set only through setClickListener, which also marks it dirty so the next rebind applies it.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    protected ActivitySharePrizeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentFrame, ImageView prizeImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
        this.prizeImage = prizeImage;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
