/*
 * One watcher shared by the three register inputs. After any edit it re-reads all three fields and
 * enables the register button only when none is empty, so it does not matter which field changed.
 */
package com.evdeza.papa.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterTextWatcher(RegisterActivity registerActivity){
        activity=registerActivity;
    }
    @Override
    public void afterTextChanged(Editable s) {
        // The text is not trimmed here, so a field holding only spaces counts as filled; the
        // trimmed Validator checks on tap then decide.
        if (!TextUtils.isEmpty(activity.phoneInput.getText().toString()) && !TextUtils.isEmpty(activity.codeInput.getText().toString()) && !TextUtils.isEmpty(activity.passwordInput.getText().toString())) {
            activity.registerButton.setEnabled(true);
        } else {
            activity.registerButton.setEnabled(false);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
