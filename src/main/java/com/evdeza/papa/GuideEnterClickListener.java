/*
 * Leaves the guide: it stores false through PreferencesUtils.setFristUser, starts the main screen,
 * then finishes the guide so Back does not return to it.
 */
package com.evdeza.papa;

import android.view.View;

import com.evdeza.xchat_core.PreferencesUtils;

class GuideEnterClickListener implements View.OnClickListener {
    final UserGuideActivity activity;

    GuideEnterClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreferencesUtils.setFristUser(false);
        OriginalMainActivity.start(activity);
        activity.finish();

    }
}
