package com.evdeza.papa.avroom.seedbean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the lottery when the animation ends; onAnimationEnd also fires after cancel().
 */
class AnimationEndListener extends AnimatorListenerAdapter {

    final SeedBeanActivity activity;

    AnimationEndListener(SeedBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.startLottery();
    }
}
