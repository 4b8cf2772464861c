/*
 * Shrinks its own window to a single pixel at the top-left corner on create and registers an
 * ActivityFinishReceiver, given this activity, for the screen-on broadcast. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.evdeza.papa.ui.keepalive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 一像素保活: a 1x1 window in the top-left corner that keeps the process in the foreground while
 * the screen is off; it closes when the screen comes on.
 */
public class OnePiexlActivity extends Activity {

    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Start and top gravity anchor the window, so the zero x and y offsets put it in the
        // corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        finishReceiver = new ActivityFinishReceiver(this);
        registerReceiver(finishReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; skipping it would leak the receiver along
        // with this activity.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
