/*
 * Runnable that hides the activity's no-network view by setting it to GONE, which also frees its
 * layout space.
 */
package com.evdeza.papa.avroom.seedbean;

import android.view.View;

class HideViewTask implements Runnable {

    final SeedBeanActivity activity;

    HideViewTask(SeedBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.noNetView.setVisibility(View.GONE);
    }
}
