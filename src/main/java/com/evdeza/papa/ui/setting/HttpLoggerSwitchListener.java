/*
 * Saves the logger switch under app_http_logger_name. Turning it off also detaches the floating
 * view from the lab screen at once; turning it on only stores the flag.
 */
package com.evdeza.papa.ui.setting;

import android.widget.CompoundButton;

import com.evdeza.papa.utils.PreferenceHelper;
import com.imuxuan.floatingview.FloatingView;

/**
 * Turns the floating request logger on for the screens started from now on, or takes it away.
 */
class HttpLoggerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LabActivity activity;

    HttpLoggerSwitchListener(LabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceHelper.getInstance().putBoolean("app_http_logger_name", isChecked);
        if (!isChecked) {
            FloatingView.get().detach(activity);
        }
    }
}
