/*
 * Completion handler for the URL parse that MineSvgaCallback starts on a cache miss. It shows the
 * parsed entity in the owner fragment's carSvgaView and starts it, and onError does nothing.
 */
package com.evdeza.papa.home.fragment;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final MineSvgaCallback owner;

    SvgaLoadCallback(MineSvgaCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        owner.fragment.carSvgaView.setImageDrawable(new SVGADrawable(videoItem));
        owner.fragment.carSvgaView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
