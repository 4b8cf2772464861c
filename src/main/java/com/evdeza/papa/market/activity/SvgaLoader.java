/*
 * Plays SVGA animations in MyDecorationsActivity's svgaImageView from SvgaCache results. A cache
 * hit arrives in onComplete and plays directly. A miss treats the cache key as a URL and parses it
 * with the cache's shared parser; SvgaLoadCallback then plays the result the same way.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.views.svga.SvgaCallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

class SvgaLoader extends SvgaCallback {
    final MyDecorationsActivity activity ;

    SvgaLoader(MyDecorationsActivity myDecorationsActivity) {
        this.activity = myDecorationsActivity;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        super.onComplete(svgaVideoEntity);
        SVGADrawable mSVGADrawable = new SVGADrawable(svgaVideoEntity);
        activity.svgaImageView.setImageDrawable(mSVGADrawable);
        activity.svgaImageView.startAnimation();
    }

    @Override
    public void onCacheMiss(String cacheKey) {
        super.onCacheMiss(cacheKey);
        // If the cache key is not a valid URL, only a stack trace is printed and nothing plays.
        try {
            SvgaCache.getInstance().getParser().parse(new URL(cacheKey), new SvgaLoadCallback(this));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
