/*
 * Limits the room notice to 300 characters while typing and shows the count as length/300.
 */
package com.evdeza.papa.avroom.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RoomNoticeTextWatcher implements TextWatcher {
    final RoomNoticeActivity activity;

    RoomNoticeTextWatcher(RoomNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String notice = this.activity.noticeEdit.getText().toString();
        int length = notice.length();
        String truncated;
        // For example, pasting up to 305 characters sets the text to the first 300, moves the
        // cursor to the end and shows a toast. setText runs this watcher again, which now sees 300
        // and sets the counter to "300/300".
        if (length > 300) {
            truncated = notice.substring(0, 300);
            this.activity.noticeEdit.setText(truncated);
            this.activity.noticeEdit.setSelection(truncated.length());
            this.activity.toast("最大输入300个字");
        } else {
            this.activity.fontNumView.setText(length + "/300");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }
}
