/*
 * Enables BindBankActivity's get-code button only while the bank card field has text. Each text
 * change sets both the clickable and selected state. The before and after callbacks do nothing.
 */
package com.evdeza.papa.ui.withdraw;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BankCardTextWatcher implements TextWatcher {
    final BindBankActivity activity;

    BankCardTextWatcher(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-zero length counts, so even a single space enables the button.
        if (!TextUtils.isEmpty(s)) {
            activity.getCodeView.setClickable(true);
            activity.getCodeView.setSelected(true);
        } else {
            activity.getCodeView.setClickable(false);
            activity.getCodeView.setSelected(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
