/*
 * Receives the -100 poll message that ChargeActivity posts and calls its pollChargeResult on the
 * handler's thread. Every other message is ignored.
 */
package com.evdeza.papa.ui.pay;

import android.os.Handler;
import android.os.Message;

class ChargeHandler extends Handler {
    /**
     * Holds the activity directly; ChargeActivity.onDestroy removes pending -100 messages so no
     * poll reaches a destroyed screen.
     */
    final ChargeActivity activity;

    ChargeHandler(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -100:
                activity.pollChargeResult();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
