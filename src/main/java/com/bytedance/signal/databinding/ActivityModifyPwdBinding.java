/*
 * Exposes the password layout's views so callers can read the three inputs and update the rest
 * directly, and holds the one bound value, a click listener. The implementing class puts that
 * listener only on a button of its own and on confirmText. backButton and the other fields get
 * none from the binding.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdeza.papa.ui.widget.SuperEditText;

/**
 * Views of the password page: back button, title, the three password inputs, and the forget link
 * with its divider.
 */
public abstract class ActivityModifyPwdBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView confirmText;
    /**
     * The binding never sets or observes the text of the three inputs.
     */
    @NonNull
    public final SuperEditText currentPwdEdit;
    @NonNull
    public final View dividerView;
    @NonNull
    public final SuperEditText pwdEdit;
    @NonNull
    public final SuperEditText surePwdEdit;
    @NonNull
    public final TextView titleText;
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * Parameter order must match the slot casts in the implementing class, where confirmText comes
     * from tag slot 2 and the rest from id slots 3 to 8.
     */
    protected ActivityModifyPwdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton, TextView confirmText, SuperEditText currentPwdEdit
        , View dividerView, SuperEditText pwdEdit, SuperEditText surePwdEdit
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.confirmText = confirmText;
        this.currentPwdEdit = currentPwdEdit;
        this.dividerView = dividerView;
        this.pwdEdit = pwdEdit;
        this.surePwdEdit = surePwdEdit;
        this.titleText = titleText;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
