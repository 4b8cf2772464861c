/*
 * Restores a treasure box page after the close animation ends. If the activity is still valid, it
 * makes the current page's box image opaque again and reloads the closed-box drawable for level 1
 * or 2. It then hides the close animation view and lets the pager switch pages again.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.view.View;

import com.bytedance.signal.R;
import com.evdeza.papa.utils.image.ImageLoader;
import com.opensource.svgaplayer.SVGACallback;

class CloseSvgaCallback implements SVGACallback {
    final OpenBoxLotteryActivity activity;

    CloseSvgaCallback(OpenBoxLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // The animation can finish after the screen has gone, so every UI change is skipped once
        // the activity is no longer valid.
        if (!activity.checkActivityValid()) {
            return;
        }
        activity.currentPage().boxImage.setAlpha(1f);

        int level = activity.currentPage().getLevel();
        // Levels other than 1 and 2 keep whatever image the box already shows.
        switch (level) {
            case 1:
                ImageLoader.load(R.drawable.icon_box_lottery_box, activity.currentPage().boxImage);
                break;
            case 2:
                ImageLoader.load(R.drawable.icon_box_lottery_box_level_2, activity.currentPage().boxImage);
                break;
        }
        activity.closeSvga.setVisibility(View.GONE);
        activity.viewPager.setCanSwitch(true);
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }
}
