/*
 * Runnable that makes the activity's no-network view visible again; it undoes what the hide task
 * does.
 */
package com.evdeza.papa.avroom.seedbean;

import android.view.View;

class ShowViewTask implements Runnable {

    final SeedBeanActivity activity;

    ShowViewTask(SeedBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.noNetView.setVisibility(View.VISIBLE);
    }
}
