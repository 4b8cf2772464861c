/*
 * Enables the login button from the activity's accountInput, passwordInput and loginButton, read
 * directly, so all three must be set before any text change fires. Only afterTextChanged acts, and
 * it checks both fields each time, not just the one that changed.
 */
package com.evdeza.papa.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The login button is enabled only when account and password are both non-empty. Format checks
 * happen later, on click.
 */
class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loginButton.setEnabled(!TextUtils.isEmpty(activity.accountInput.getText())
                && !TextUtils.isEmpty(activity.passwordInput.getText()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
