/*
 * Forwards a click to onBackPressed, so any back handling the activity overrides also runs for
 * taps on the icon.
 */
package com.evdeza.papa.base;

import android.view.View;

/**
 * The tool bar's navigation icon acts as the back key.
 */
class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
