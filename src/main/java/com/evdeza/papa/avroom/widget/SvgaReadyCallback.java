package com.evdeza.papa.avroom.widget;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaReadyCallback implements SVGAParser.ParseCompletion {
    final GlobalNoticeView view;

    SvgaReadyCallback(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // Unlike SvgaFinishCallback, this assumes svgaImageView is non-null. The drawable is set before
        // startAnimation() is called.
        SVGADrawable drawable = new SVGADrawable(videoItem);
        view.svgaImageView.setImageDrawable(drawable);
        view.svgaImageView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
