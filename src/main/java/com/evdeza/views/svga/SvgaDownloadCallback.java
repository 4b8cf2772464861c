/*
 * Receives the parse result for a cache miss and stores the entity in SvgaCache, so the next load
 * of the same URL hits. It then plays the entity in the owner's view.
 */
package com.evdeza.views.svga;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaDownloadCallback implements SVGAParser.ParseCompletion {

    final HeadwearCallback owner;

    final String url;

    SvgaDownloadCallback(HeadwearCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SvgaCache.getInstance().putEntity(url, videoItem);
        SVGADrawable drawable = new SVGADrawable(videoItem);
        owner.view.svgaImageView.setImageDrawable(drawable);
        owner.view.svgaImageView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
