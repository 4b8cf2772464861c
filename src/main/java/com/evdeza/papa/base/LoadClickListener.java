/*
 * Click listener given to status pages; it forwards a tap on any view to the activity's
 * onReloadDate.
 */
package com.evdeza.papa.base;

import android.view.View;

/**
 * A tap on a status page reloads the activity's data.
 */
class LoadClickListener implements View.OnClickListener {

    final BaseActivity activity;

    LoadClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onReloadDate();
    }
}
