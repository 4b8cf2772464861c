/*
 * Decides what happens each time the box-opening animation ends, based on the activity's summon
 * state. On success it shows the result view and the stopped-box image. While the summon is still
 * pending it plays the open animation again. On failure it hides the animation and restores the
 * page. At step 10 of the animation it also calls AvatarLoader.animate on the box image with 400
 * as its argument.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.view.View;

import com.bytedance.signal.R;
import com.evdeza.papa.utils.AvatarLoader;
import com.evdeza.papa.utils.image.ImageLoader;
import com.opensource.svgaplayer.SVGACallback;

/**
 * Callback tied to summonSvga. onFinished() branches on the summon state: it shows the result, replays the
 * animation, or restores the page.
 */
class OpenBoxSvgaCallback implements SVGACallback {
    final OpenBoxLotteryActivity activity;

    OpenBoxSvgaCallback(OpenBoxLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        if (!activity.checkActivityValid()){
            return;
        }

        if (activity.getSummonState().summonSuccess()) {
            activity.showSummonSuccess();
            activity.summonSuccessView.show(activity.openBoxResult,
                    activity.closeEffectCheck.isChecked(),
                    activity.currentPage().getLevel());
            activity.currentPage().boxImage.setAlpha(1f);

            // With the close-effect box checked, the pager is unlocked at once. Otherwise it stays
            // locked here, and CloseSvgaCallback.onFinished is where it is set back to true.
            activity.viewPager.setCanSwitch(activity.closeEffectCheck.isChecked());

            int level = activity.currentPage().getLevel();
            switch (level) {
                case 1:
                    ImageLoader.load(R.drawable.icon_box_lottery_box_stopping, activity.currentPage().boxImage);
                    break;
                case 2:
                    ImageLoader.load(R.drawable.icon_box_lottery_box_stopping_level_2, activity.currentPage().boxImage);
                    break;
            }
        } else if (activity.getSummonState().isSummoning()) {
            // The result has not arrived yet, so the open animation is replayed for the current
            // level on summonSvga. This repeats for as long as the state stays pending.
            BoxSvgaAnimator.getInstance()
                    .playOpenAnimation(activity.summonSvga, activity.currentPage().getLevel());
        } else if (activity.getSummonState().summonFaile()) {
            // If the state is none of these three, onFinished changes nothing.
            activity.summonSvga.setVisibility(View.GONE);
            activity.currentPage().boxImage.setAlpha(1f);
            activity.viewPager.setCanSwitch(true);
        }
    }

    @Override
    public void onStep(int i, double v) {
        if (i == 10) {
            AvatarLoader.animate(activity.currentPage().boxImage, 400);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }
}
