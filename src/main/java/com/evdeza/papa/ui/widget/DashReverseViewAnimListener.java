/*
 * Animation update listener that holds the DashReverseView it was created for and does nothing on
 * each update frame.
 */
package com.evdeza.papa.ui.widget;

import android.animation.ValueAnimator;

class DashReverseViewAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final DashReverseView dashView;

    DashReverseViewAnimListener(DashReverseView dashReverseView) {
        this.dashView = dashReverseView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
