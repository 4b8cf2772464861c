/*
 * Keeps the dialog's number field at or below MagicBeanConfig.maxCount while the user types.
 */
package com.evdeza.papa.avroom.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evdeza.papa.avroom.seedbean.presenter.MagicBeanConfig;

class MagicBeanInputWatcher implements TextWatcher {
    final MagicBeanDialog dialog;

    MagicBeanInputWatcher(MagicBeanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is skipped. A value above the cap is replaced by the cap, and the cursor
        // moves to the end. That setText runs this watcher again, but the new value equals the
        // cap, so it stops there.
        if (!TextUtils.isEmpty(s.toString())) {
            if (Integer.parseInt(s.toString()) > MagicBeanConfig.maxCount) {
                dialog.inputNumber.setText(MagicBeanConfig.maxCount + "");
                dialog.inputNumber.setSelection(dialog.inputNumber.getText().toString().length());
            }
        }
    }
}
