/*
 * Closes the lab screen when its view is clicked; it holds the activity only to finish it.
 */
package com.evdeza.papa.ui.setting;

import android.view.View;

class LabFinishClickListener implements View.OnClickListener {
    final LabActivity activity;

    LabFinishClickListener(LabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
