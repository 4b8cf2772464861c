/*
 * Drives a StickyNavLayout from a ValueAnimator: each animation frame scrolls the layout
 * vertically to the animated value.
 */
package com.evdeza.views.stickynavlayout;

import android.animation.ValueAnimator;

class StickyNavScrollListener implements ValueAnimator.AnimatorUpdateListener {

    final StickyNavLayout layout;

    StickyNavScrollListener(StickyNavLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only Integer values are applied, so a float or object animator leaves the layout
        // unmoved.
        if (valueAnimator.getAnimatedValue() instanceof Integer) {
            layout.scrollTo(0, (Integer) valueAnimator.getAnimatedValue());
        }
    }
}
