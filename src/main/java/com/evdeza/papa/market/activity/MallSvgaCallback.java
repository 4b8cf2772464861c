/*
 * SVGA load callback for the shopping mall screen. On a completed load it wraps the entity in a
 * drawable and starts it on the activity's image view. On a cache miss it parses the URL itself
 * and hands the result to SvgaLoadCallback2, which plays it the same way.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.views.svga.SvgaCallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

class MallSvgaCallback extends SvgaCallback {

    final ShoppingMallActivity activity;

    MallSvgaCallback(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        super.onComplete(videoItem);
        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
        activity.svgaImageView.setImageDrawable(drawable);
        activity.svgaImageView.startAnimation();
    }

    @Override
    public void onCacheMiss(String url) {
        super.onCacheMiss(url);
        try {
            SvgaCache.getInstance().getParser().parse(new URL(url), new SvgaLoadCallback2(this));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
