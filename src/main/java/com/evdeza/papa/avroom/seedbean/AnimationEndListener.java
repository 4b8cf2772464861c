package com.evdeza.papa.avroom.seedbean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Really closes the page when the exit animation ends; onAnimationEnd also fires after cancel().
 */
class AnimationEndListener extends AnimatorListenerAdapter {

    final SeedBeanActivity activity;

    AnimationEndListener(SeedBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.superFinish();
    }
}
