/*
 * Watches the phone field of the bind-phone screen and toggles the get-code button: non-empty text
 * makes it clickable and selected and shows the clear button, while empty text makes it
 * unclickable and unselected.
 */
package com.evdeza.papa.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class BinderPhoneTextWatcher implements TextWatcher {
    final BinderPhoneActivity activity;

    BinderPhoneTextWatcher(BinderPhoneActivity binderPhoneActivity){
        activity=binderPhoneActivity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.VISIBLE);
            // Clickable and selected are set as a pair, so the button's look and whether it
            // accepts taps stay in step.
            activity.getCodeButton.setClickable(true);
            activity.getCodeButton.setSelected(true);
        } else {
            activity.getCodeButton.setClickable(false);
            activity.getCodeButton.setSelected(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
