/*
 * Handles the parse result for SvgaLoader's cache-miss path. It wraps the parsed video in an
 * SVGADrawable, sets it on the owning MyDecorationsActivity's svgaImageView and starts playback.
 * Parse errors are ignored.
 */
package com.evdeza.papa.market.activity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final SvgaLoader parent;

    SvgaLoadCallback(SvgaLoader svgaLoader) {
        this.parent = svgaLoader;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        parent.activity.svgaImageView.setImageDrawable(drawable);
        parent.activity.svgaImageView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
