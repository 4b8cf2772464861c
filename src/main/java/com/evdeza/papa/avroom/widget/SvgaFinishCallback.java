package com.evdeza.papa.avroom.widget;

import com.opensource.svgaplayer.SVGACallback;

class SvgaFinishCallback implements SVGACallback {
    final GlobalNoticeView view;

    SvgaFinishCallback(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
        // svgaImageView is checked for null, so the call is skipped when the view has none.
        if (view.svgaImageView != null) {
            view.svgaImageView.stopAnimation(true);
        }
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
