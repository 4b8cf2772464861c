package com.evdeza.papa.avroom.seedbean;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Hides the lottery animation view from callback onFinished(); the other callbacks do nothing.
 */
class SeedBeanSvgaCallback implements SVGACallback {

    final SeedBeanActivity activity;

    SeedBeanSvgaCallback(SeedBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.lotterySvga.setVisibility(View.GONE);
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
