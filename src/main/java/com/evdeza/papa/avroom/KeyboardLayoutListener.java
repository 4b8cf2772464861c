/*
 * On each layout pass, measures the window's visible frame and compares its height with the
 * watcher's last recorded height. A drop of more than 200 pixels is reported as the keyboard
 * shown, and a rise of more than 200 as the keyboard hidden. The baseline only moves when one of
 * those reports is sent.
 */
package com.evdeza.papa.avroom;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardHeightWatcher observer;

    KeyboardLayoutListener(KeyboardHeightWatcher observer) {
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {

        // the listener is held weakly and may already be gone
        KeyboardHeightWatcher.KeyboardHeightListener listener = this.observer.listenerRef.get();
        if (listener == null) {
            return;
        }

        Rect r = new Rect();
        this.observer.decorView.getWindowVisibleDisplayFrame(r);

        int currentHeight = r.height();
        // The first measured pass only records a baseline and reports nothing.
        if (this.observer.previousHeight == 0) {
            this.observer.previousHeight = currentHeight;
            return;
        }
        if (this.observer.previousHeight == currentHeight) {
            return;
        }

        // keyboard shown
        if (this.observer.previousHeight - currentHeight > 200) {
            // Example: baseline 1800 and current 1100 is a drop of 700, so onKeyboardShown(1100)
            // fires and 1100 becomes the baseline.
            listener.onKeyboardShown(currentHeight);
            this.observer.previousHeight = currentHeight;
            return;
        }

        // keyboard hidden
        int diff = currentHeight - this.observer.previousHeight;
        // Continuing that example, a return to 1800 gives diff 700, so onKeyboardHidden(700)
        // fires. Changes of 200 or less either way leave the baseline alone, so small shifts keep
        // being measured against the old height.
        if (diff > 200) {
            listener.onKeyboardHidden(diff);
            this.observer.previousHeight = currentHeight;
        }

    }
}
