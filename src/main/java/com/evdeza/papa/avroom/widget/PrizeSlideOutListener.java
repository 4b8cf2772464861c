/*
 * Clears BoxPrizeView's play state through its package-visible fields once the slide-out animation
 * ends.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when a box prize has slid out: ends the play and, while attached, shows the next queued
 * prize (message 101).
 */
class PrizeSlideOutListener extends AnimatorListenerAdapter {
    final BoxPrizeView view;

    PrizeSlideOutListener(BoxPrizeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // playing is cleared and the box hidden before the message is sent, so the handler finds
        // the view free for the next prize.
        view.playing = false;
        view.boxContainer.setVisibility(BoxPrizeView.INVISIBLE);
        if (view.handler != null) {
            view.handler.sendEmptyMessage(101);
        }
    }
}
