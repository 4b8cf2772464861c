package com.evdeza.papa.avroom.activity;

import android.graphics.Color;

import com.opensource.svgaplayer.d_2;
import com.opensource.svgaplayer.m;
import com.opensource.svgaplayer.u;

class AVRoomSvgaCallback implements m.c_2 {

    private final AVRoomActivity activity;

    AVRoomSvgaCallback(AVRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the received entity as a drawable in svgaView, then sets a white background behind it.
     */
    @Override
    public void a(u entity) {
        d_2 drawable = new d_2(entity);
        activity.svgaView.setImageDrawable(drawable);
        activity.svgaView.b();
        activity.svgaView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void a() {

    }
}
