/*
 * Passes the end of a MarqueeLayout animation on to the layout's end listener, when one is set.
 */
package com.evdeza.papa.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 累加一个包装的监听器，同时执行该类设置的监听器所需要执行的回调函数
 */
class MarqueeAnimatorListener extends AnimatorListenerAdapter {

    final MarqueeLayout marquee;

    MarqueeAnimatorListener(MarqueeLayout marquee) {
        this.marquee = marquee;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The listener is read when the animation ends, so a listener set after the start still
        // receives the call.
        if (marquee.animatorEndListener != null) {
            marquee.animatorEndListener.onAnimationEnd(animation);
        }
    }
}
