/*
 * Abstract holder for the missing-hammers dialog. It stores the message view passed in by the
 * subclass and declares setClick, through which the subclass receives one listener for the
 * dialog's buttons.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the missing-hammers dialog: its message text, and the click listener of its buttons.
 */
public abstract class DialogKeyDeficiencyBinding extends ViewDataBinding {
    @NonNull
    public final TextView contentText;
    /**
     * Named mClick rather than mClickListener, so the variable is click and its setter is
     * setClick.
     */
    @Bindable
    protected View.OnClickListener mClick;
    protected DialogKeyDeficiencyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
    }
    public abstract void setClick(@Nullable View.OnClickListener click);
}
