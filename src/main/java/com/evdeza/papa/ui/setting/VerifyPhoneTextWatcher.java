/*
 * Keeps VerifyPhoneActivity's commit button enabled only while both the phone and code fields are
 * non-empty, checking both again after any change to either field.
 */
package com.evdeza.papa.ui.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class VerifyPhoneTextWatcher implements TextWatcher {

    final VerifyPhoneActivity activity;

    VerifyPhoneTextWatcher(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields instead of the Editable s, because one instance watches both and s is
        // only the field that changed. Whitespace-only text counts as non-empty here; submit trims
        // and validates later.
        if (TextUtils.isEmpty(activity.binding.phoneEdit.getText().toString()) ||
                TextUtils.isEmpty(activity.binding.codeEdit.getText().toString())) {
            activity.binding.commitButton.setEnabled(false);
        } else {
            activity.binding.commitButton.setEnabled(true);
        }
    }
}
