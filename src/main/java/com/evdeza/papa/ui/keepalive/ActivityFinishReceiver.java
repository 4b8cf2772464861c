/*
 * Broadcast receiver that finishes the OnePiexlActivity passed to its constructor whenever it
 * receives any intent.
 */
package com.evdeza.papa.ui.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {
    final OnePiexlActivity activity;

    ActivityFinishReceiver(OnePiexlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
