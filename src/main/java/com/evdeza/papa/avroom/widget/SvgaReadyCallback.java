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
        // Unlike SvgaFinishCallback, this assumes svgaView is non-null. The drawable is set before
        // startAnimation() is called.
        SVGADrawable drawable = new SVGADrawable(videoItem);
        view.svgaView.setImageDrawable(drawable);
        view.svgaView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
