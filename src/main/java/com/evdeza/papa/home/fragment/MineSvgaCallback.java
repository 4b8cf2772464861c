/*
 * Plays a car SVGA animation in MineFragment's carSvgaView. On a cache hit the entity is shown and
 * started at once. On a miss the key is parsed as a URL through SvgaCache's parser, and
 * SvgaLoadCallback does the same display step when parsing completes.
 */
package com.evdeza.papa.home.fragment;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.views.svga.SvgaCallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

class MineSvgaCallback extends SvgaCallback {
    final MineFragment fragment;

    MineSvgaCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        super.onComplete(videoItem);
        this.fragment.carSvgaView.setImageDrawable(new SVGADrawable(videoItem));
        this.fragment.carSvgaView.startAnimation();
    }

    @Override
    public void onCacheMiss(String key) {
        super.onCacheMiss(key);
        try {
            SvgaCache.getInstance().getParser().parse(new URL(key), new SvgaLoadCallback(this));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
