/*
 * Receives the parsed magic_bean_winner.svga for BeanResultWinActivity, wraps it in an
 * SVGADrawable and starts it on the activity's svgaView. On a parse error nothing is set on the
 * view.
 */
package com.evdeza.papa.avroom.seedbean;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class WinSvgaCallback implements SVGAParser.ParseCompletion {

    final BeanResultWinActivity activity;

    WinSvgaCallback(BeanResultWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable =new SVGADrawable(videoItem);
        activity.svgaView.setImageDrawable(drawable);
        activity.svgaView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
