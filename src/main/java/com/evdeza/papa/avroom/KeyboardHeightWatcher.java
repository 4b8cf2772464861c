/*
 * Tracks the soft keyboard through window layout passes. attach builds a watcher, which registers
 * a KeyboardLayoutListener on the decor view's tree observer, and then stores the caller's
 * listener weakly. That layout listener reads and updates decorView, previousHeight and
 * listenerRef on this object. detach unregisters it and drops the listener reference.
 */
package com.evdeza.papa.avroom;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class KeyboardHeightWatcher {

    View decorView;

    /**
     * Last recorded visible frame height. 0 means no baseline has been taken yet.
     */
    int previousHeight;

    /**
     * A weak reference, so the watcher does not keep the listener object alive by itself.
     */
    WeakReference<KeyboardHeightListener> listenerRef;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    public KeyboardHeightWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        // Registered in the constructor, so the layout callback can fire before setListener runs
        // when the watcher is built directly rather than through attach.
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    private void setListener(KeyboardHeightListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void detach() {
        if (this.decorView != null) {
            this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        this.listenerRef = null;
    }

    public static KeyboardHeightWatcher attach(Activity activity, KeyboardHeightListener listener) {
        KeyboardHeightWatcher observer = new KeyboardHeightWatcher(activity);
        observer.setListener(listener);
        return observer;
    }


    public interface KeyboardHeightListener {
        void onKeyboardShown(int nowHeight);
        void onKeyboardHidden(int diff);
    }
}
