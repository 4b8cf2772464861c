/*
 * Abstract holder for the verify-phone page's seven views, each assigned once by the constructor
 * from views the subclass located by id. It binds no variables and exposes no setters, so callers
 * use the final fields directly to read input and attach listeners.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the verify-phone page: back button, title, phone and code inputs, and the get-code,
 * clear and commit buttons.
 */
public abstract class ActivityVerifyPhoneBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView clearPhoneButton;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final Button commitButton;
    @NonNull
    public final TextView getCodeButton;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final TextView titleText;
    /**
     * The parameter order must match the casts in ActivityVerifyPhoneBindingImpl's super call.
     * Swapping the two EditTexts would still compile and would silently swap the phone and code
     * inputs.
     */
    protected ActivityVerifyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton, ImageView clearPhoneButton, EditText codeEdit
        , Button commitButton, TextView getCodeButton, EditText phoneEdit
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.clearPhoneButton = clearPhoneButton;
        this.codeEdit = codeEdit;
        this.commitButton = commitButton;
        this.getCodeButton = getCodeButton;
        this.phoneEdit = phoneEdit;
        this.titleText = titleText;
    }
}
