package com.evdeza.papa.base;

import com.imuxuan.floatingview.b_2;
import com.imuxuan.floatingview.e;
import com.evdeza.papa.ui.setting.HttpLoggerActivity;

class FloatingLoggerClickListener implements e {
    final BaseMvpActivity activity;

    FloatingLoggerClickListener(BaseMvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 floatingView) {
        // This opens the logger from the activity's currentActivity field, not from the activity
        // itself.
        HttpLoggerActivity.start(activity.currentActivity);
    }
}
