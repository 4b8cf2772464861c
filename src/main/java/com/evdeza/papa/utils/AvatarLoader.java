/*
 * Static helpers that start view animations and return at once. Scale pulses use ObjectAnimator,
 * and fades use the view's own ViewPropertyAnimator. show and the one-argument animate are the
 * same pulse, while the two-argument animate is a fade-out, not a pulse.
 */
package com.evdeza.papa.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 头像、宝箱等控件的动画
 */
public class AvatarLoader {

    /**
     * The avatar swells to 1.2 times its size and back, twice.
     */
    public static void animate(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
        animator.setDuration(500);
        // One repeat means two plays of 500 ms, about one second in all, and the scale ends back
        // at 1.
        animator.setRepeatCount(1);
        animator.start();
    }

    public static void show(View view) {
        animate(view);
    }

    /**
     * Fades the view out over duration ms; it stays VISIBLE at alpha 0 until a caller restores it.
     */
    public static void animate(View view, int duration) {
        fadeOut(view, duration);
    }

    public static void fadeIn(View view, int duration) {
        // alpha(1f) animates from the current alpha, so it also undoes a partial or finished
        // fadeOut.
        view.animate().alpha(1f).setDuration(duration).start();
    }

    public static void fadeOut(View view, int duration) {
        view.animate().alpha(0f).setDuration(duration).start();
    }

    /**
     * A short press-in: the view shrinks to 0.9 and springs back.
     */
    public static void playClickAnimation(View view) {
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f, 1f))
                .setDuration(200)
                .start();
    }
}
