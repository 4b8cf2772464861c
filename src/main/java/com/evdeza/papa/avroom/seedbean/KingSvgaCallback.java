/*
 * Receives the parsed hat_king.svga for BeanResultKingActivity, wraps it in an SVGADrawable and
 * starts it on the activity's svgaView. On a parse error nothing is set on the view.
 */
package com.evdeza.papa.avroom.seedbean;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class KingSvgaCallback implements SVGAParser.ParseCompletion {

    final BeanResultKingActivity activity;

    KingSvgaCallback(BeanResultKingActivity activity) {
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
