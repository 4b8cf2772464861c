package com.evdeza.papa.avroom.activity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class PersonRoomSvgaCallback implements SVGAParser.ParseCompletion {

    private final PersonRoomActivity activity;

    PersonRoomSvgaCallback(PersonRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the received entity as a drawable in mSvgaImageView. No background color is set here.
     */
    @Override
    public void onComplete(SVGAVideoEntity entity) {
        SVGADrawable drawable = new SVGADrawable(entity);
        activity.mSvgaImageView.setImageDrawable(drawable);
        activity.mSvgaImageView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
