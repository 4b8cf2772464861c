/*
 * Keeps a SuperEditText's clear icon in step with its content while the text changes.
 */
package com.evdeza.papa.ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SuperEditTextWatcher implements TextWatcher {
    final SuperEditText editText;

    SuperEditTextWatcher(SuperEditText superEditText) {
        editText = superEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The icon is toggled only while hintVisible is set. Non-empty text shows it and empty
        // text hides it. When hintVisible is false, the icon is left as it was.
        if (editText.hintVisible && !TextUtils.isEmpty(charSequence)) {
            editText.clearIcon.setVisibility(View.VISIBLE);
        } else if (editText.hintVisible) {
            editText.clearIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
