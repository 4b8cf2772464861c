package com.evdeza.papa.avroom.widget;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Clears the notice's SVGA effect once it has played.
 */
class NoticeSvgaCallback implements SVGACallback {
    final GlobalNoticeView view;

    NoticeSvgaCallback(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
        view.svgaImageView.stopAnimation(true);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
