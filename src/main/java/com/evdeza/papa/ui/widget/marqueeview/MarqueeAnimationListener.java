/*
 * When each in-animation ends, advances the marquee's item position and binds that item into the
 * child that is not displayed, ready for the next flip.
 */
package com.evdeza.papa.ui.widget.marqueeview;

import android.view.View;
import android.view.animation.Animation;

class MarqueeAnimationListener implements Animation.AnimationListener {

    final BetterMarqueeView marqueeView;

    MarqueeAnimationListener(BetterMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        ++marqueeView.currentPosition;
        // Wraps to 0 at the adapter count: with 3 items, after position 1 the index goes to 2,
        // then back to 0.
        if (marqueeView.currentPosition >= marqueeView.adapter.getCount()) {
            marqueeView.currentPosition = 0;
        }
        // With two children, (displayed + 1) % 2 picks the hidden one, e.g. displayed 0 gives
        // child 1. The null check covers a single child, where getChildAt(1) returns null.
        View view = marqueeView.getChildAt((marqueeView.getDisplayedChild() + 1) % 2);
        if (view != null) {
            marqueeView.adapter.bindViewHolder((BetterMarqueeView.ViewHolder) view.getTag(), marqueeView.currentPosition);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
