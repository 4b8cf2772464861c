/*
 * Plays a parsed SVGA in a HeadwearView. A cache hit plays at once; a miss downloads and parses
 * the URL and passes the result to SvgaDownloadCallback, which caches and plays it.
 */
package com.evdeza.views.svga;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

class HeadwearCallback extends SvgaCallback {

    final HeadwearView view;
    HeadwearCallback(HeadwearView view) {
        super();
        this.view = view;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        super.onComplete(videoItem);
        SVGADrawable drawable = new SVGADrawable(videoItem);
        view.svgaImageView.setImageDrawable(drawable);
        view.svgaImageView.startAnimation();
    }

    @Override
    public void onCacheMiss(String url) {
        super.onCacheMiss(url);
        // A malformed URL or parser failure thrown here is only printed, and the view shows
        // nothing new.
        try {
            SvgaCache.getInstance()
                    .getParser()
                    .parse(new URL(url), new SvgaDownloadCallback(this, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
