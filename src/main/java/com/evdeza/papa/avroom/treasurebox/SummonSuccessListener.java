/*
 * When the summon success view reports it has been shown and the activity is still valid, this
 * makes the close animation view visible. It then calls AvatarLoader.animate on the box image and
 * plays the close animation for the current level.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.view.View;

import com.evdeza.papa.avroom.widget.SummonSuccessView;
import com.evdeza.papa.utils.AvatarLoader;

class SummonSuccessListener implements SummonSuccessView.Listener {
    final OpenBoxLotteryActivity activity;

    SummonSuccessListener(OpenBoxLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessShown() {
        if (!activity.checkActivityValid()){
            return;
        }
        activity.closeSvga.setVisibility(View.VISIBLE);
        AvatarLoader.animate(activity.currentPage().boxImage, 400);
        BoxSvgaAnimator.getInstance()
                .playCloseAnimation(activity.closeSvga, activity.currentPage().getLevel());
    }
}
