/*
 * Listener for BaseActivity's floating magnet button: a tap opens HttpLoggerActivity from that
 * activity, and removing the button needs no action.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.ui.setting.HttpLoggerActivity;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.MagnetViewListener;

/**
 * BaseActivity's floating logger button opens the HTTP log.
 */
class FloatingViewListener implements MagnetViewListener {
    final BaseActivity activity;

    FloatingViewListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(FloatingMagnetView floatingView) {
        HttpLoggerActivity.start(activity);
    }

    @Override
    public void onRemove(FloatingMagnetView floatingView) {
    }
}
