/*
 * No-op base for SVGA parse results that adds onCacheMiss, so subclasses override only the
 * outcomes they handle.
 */
package com.evdeza.views.svga;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * svga 回调
 */
public class SvgaCallback implements SVGAParser.ParseCompletion {

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {

    }

    @Override
    public void onError() {

    }

    public void onCacheMiss(String url) {

    }
}
