/*
 * Parse completion used by MallSvgaCallback after a cache miss. It plays the parsed animation on
 * the owner's activity image view; a parse error is ignored and leaves the view unchanged.
 */
package com.evdeza.papa.market.activity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback2 implements SVGAParser.ParseCompletion {

    final MallSvgaCallback owner;

    SvgaLoadCallback2(MallSvgaCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        owner.activity.svgaImageView.setImageDrawable(drawable);
        owner.activity.svgaImageView.startAnimation();
    }

    @Override
    public void onError() {
    }

}
