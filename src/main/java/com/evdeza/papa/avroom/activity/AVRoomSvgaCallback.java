/*
 * Receives the result of an SVGA parse and plays it in the activity's svgaView on a white
 * background; a failed parse does nothing, so the view keeps whatever it showed before.
 */
package com.evdeza.papa.avroom.activity;

import android.graphics.Color;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class AVRoomSvgaCallback implements SVGAParser.ParseCompletion {

    private final AVRoomActivity activity;

    AVRoomSvgaCallback(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SVGAVideoEntity entity) {
        // The parsed entity is wrapped in a drawable and set on the view before startAnimation, so
        // the animation has something to play.
        SVGADrawable drawable = new SVGADrawable(entity);
        activity.svgaView.setImageDrawable(drawable);
        activity.svgaView.startAnimation();
        activity.svgaView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onError() {

    }
}
