/*
 * Click handler for the feedback submit button that passes the current user's uid and the text of
 * the activity's content and contact fields to IHomeCore.commitFeedback.
 */
package com.evdeza.papa.ui.setting;

import android.view.View;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.IHomeCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class FeedbackCommitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCommitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are read at click time, so edits made up to the tap are sent; this listener
        // does no empty-field check.
        CoreManager.getCore(IHomeCore.class)
                .commitFeedback(
                        CoreManager.getCore(IAuthCore.class).getCurrentUid(),
                        activity.contentEdit.getText().toString(),
                        activity.contactEdit.getText().toString());
    }
}
