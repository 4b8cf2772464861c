/*
 * Plays an array of drawable resource ids as an ImageView's background by posting one
 * FrameStepTask per frame, frameDelay ms apart; the package-private fields are shared state that
 * FrameStepTask reads and updates.
 */
package com.evdeza.papa.drawable;

import android.widget.ImageView;

public class FrameAnimator {
    public interface FrameListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    ImageView imageView;
    int[] frames;

    int lastIndex;
    private int frameDelay;
    boolean repeat;
    boolean paused;
    FrameListener listener;
    int pendingState;
    int pendingFrame;

    public FrameAnimator(ImageView imageView, int[] frames, int interval, boolean repeat) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDelay = interval;
        this.lastIndex = frames.length - 1;
        this.repeat = repeat;

        showFrame(0);
    }

    public void showFrame(int index) {
        // Every step is delayed, so frame 0 appears one interval after construction.
        imageView.postDelayed(new FrameStepTask(this, index), frameDelay);
    }
}
