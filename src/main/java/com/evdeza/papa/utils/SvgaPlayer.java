/*
 * Plays SVGA animations on an SVGAImageView. Every play overload goes through load, which checks
 * SvgaCache by source string first and parses only on a miss, storing the parsed entity under the
 * same string. show wraps the entity in a drawable and starts it. On a cache hit the animation
 * starts before load returns; on a miss it starts from the parser's completion.
 */
package com.evdeza.papa.utils;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.common.SvgaInfoBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * 在SVGAImageView上播放svga：http开头的从网络加载（按地址缓存），否则从assets按文件名加载
 */
public class SvgaPlayer {

    public static void play(SVGAImageView view, String source) {
        load(view, source);
    }

    public static void play(SVGAImageView view, SvgaInfoBean svgaInfo) {
        load(view, svgaInfo.url);
    }

    public static void play(SVGAImageView view, String source, int loops, SVGACallback callback) {
        // Loops and callback are set before loading, so they apply even when a cached entity plays
        // at once.
        view.setLoops(loops);
        view.setCallback(callback);
        load(view, source);
    }

    private static void load(SVGAImageView view, String source) {
        SVGAVideoEntity cached = SvgaCache.getInstance().getEntity(source);
        if (cached != null) {
            show(view, cached);
            return;
        }
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SvgaCache.getInstance().putEntity(source, videoItem);
                show(view, videoItem);
            }

            // A failed parse leaves the view as it was and caches nothing, so the next play parses
            // again.
            @Override
            public void onError() {
            }
        };
        try {
            // The prefix test also matches https. Everything else is passed to the parser as a
            // name, which the class comment places in assets.
            if (source.startsWith("http")) {
                SvgaCache.getInstance().getParser().parse(new URL(source), completion);
            } else {
                SvgaCache.getInstance().getParser().parse(source, completion);
            }
        } catch (Exception e) {
            // A malformed URL or a parser exception is printed and dropped, so the view shows
            // nothing new.
            e.printStackTrace();
        }
    }

    private static void show(SVGAImageView view, SVGAVideoEntity videoItem) {
        view.setImageDrawable(new SVGADrawable(videoItem));
        view.startAnimation();
    }
}
