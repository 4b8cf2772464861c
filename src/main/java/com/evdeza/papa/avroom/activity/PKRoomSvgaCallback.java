/*
 * Receives the result of an SVGA parse and plays it in the activity's bgSvgaView, with no
 * background color change; a failed parse does nothing.
 */
package com.evdeza.papa.avroom.activity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class PKRoomSvgaCallback implements SVGAParser.ParseCompletion {

    private final PKRoomActivity activity;

    PKRoomSvgaCallback(PKRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete(SVGAVideoEntity entity) {
        // The drawable is set before startAnimation so that the view plays the newly parsed
        // entity.
        SVGADrawable drawable = new SVGADrawable(entity);
        activity.bgSvgaView.setImageDrawable(drawable);
        activity.bgSvgaView.startAnimation();
    }

}
