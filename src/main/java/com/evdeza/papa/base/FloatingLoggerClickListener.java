/*
 * Handles events from the floating magnet view. A tap opens the HTTP logger screen from the
 * activity's currentActivity rather than from the activity held here, and removing the view does
 * nothing.
 */
package com.evdeza.papa.base;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.evdeza.papa.ui.setting.HttpLoggerActivity;

class FloatingLoggerClickListener implements MagnetViewListener {
    final BaseMvpActivity activity;

    FloatingLoggerClickListener(BaseMvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(FloatingMagnetView floatingView) {
        HttpLoggerActivity.start(activity.currentActivity);
    }

    @Override
    public void onRemove(FloatingMagnetView floatingView) {
    }
}
