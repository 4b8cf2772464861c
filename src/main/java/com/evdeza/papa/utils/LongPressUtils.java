/*
 * Fires a long-click listener after a custom hold time. It posts a delayed Runnable on ACTION_DOWN
 * and removes it on ACTION_UP or ACTION_CANCEL.
 */
package com.evdeza.papa.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义时长的长按：按住view满delayMillis毫秒才回调
 */
public class LongPressUtils {

    @SuppressLint("ClickableViewAccessibility")
    public static void setLongPressListener(Handler handler, View view, long delayMillis, View.OnLongClickListener listener) {
        // One Runnable instance is kept so that removeCallbacks can find the exact one that was
        // posted.
        Runnable longPress = () -> listener.onLongClick(view);
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.postDelayed(longPress, delayMillis);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting the finger early cancels the pending call.
                    handler.removeCallbacks(longPress);
                    break;
                default:
                    break;
            }
            // Consuming every event means the view's own click and long-click handling never runs.
            // Moving the finger does not cancel the pending call.
            return true;
        });
    }
}
