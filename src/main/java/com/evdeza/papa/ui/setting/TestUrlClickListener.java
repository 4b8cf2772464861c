/*
 * Reads the lab's url field, trims it and opens it in the common web view; an empty field only
 * shows a prompt. The text is passed on as typed, with no scheme added.
 */
package com.evdeza.papa.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.evdeza.papa.ui.webview.CommonWebViewActivity;

/**
 * Opens the address typed in the lab in the app's web view, bridge included.
 */
class TestUrlClickListener implements View.OnClickListener {
    final LabActivity activity;

    TestUrlClickListener(LabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.urlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            activity.toast("请输入网页地址");
            return;
        }
        CommonWebViewActivity.start(activity, url);
    }
}
