/*
 * Text watcher that keeps a remaining-length label of the form "n/20" in step with the
 * info-editing activity's description input.
 */
package com.evdeza.papa.ui.user;

import android.text.Editable;
import android.text.TextWatcher;

class TitleLengthWatcher implements TextWatcher{
    final UserInfoModifyActivity activity;
    TitleLengthWatcher(UserInfoModifyActivity activity){
        this.activity=activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the input's current text rather than the callback arguments; lengths above 20
        // return early, so the label keeps whatever it last showed.
        int len = activity.descInput.getText().toString().length();
        if (len > 20) {
            return;
        }
        activity.restView.setText(len + "/20");

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
