package com.evdeza.papa.avroom.widget;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays a notice's SVGA effect once it is parsed, unless the view has been paused meanwhile.
 */
class NoticeUrlCallback implements SVGAParser.ParseCompletion {
    final GlobalNoticeView view;

    NoticeUrlCallback(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        if (view.paused) {
            return;
        }
        view.svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
        view.svgaImageView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
