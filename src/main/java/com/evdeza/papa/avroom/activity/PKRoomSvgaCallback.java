package com.evdeza.papa.avroom.activity;

import com.opensource.svgaplayer.d_2;
import com.opensource.svgaplayer.m;
import com.opensource.svgaplayer.u;

class PKRoomSvgaCallback implements m.c_2 {

    private final PKRoomActivity activity;

    PKRoomSvgaCallback(PKRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    /**
     * Works like the audio room callback but targets bgSvgaView and leaves its background
     * unchanged.
     */
    @Override
    public void a(u entity) {
        d_2 drawable = new d_2(entity);
        activity.bgSvgaView.setImageDrawable(drawable);
        activity.bgSvgaView.b();
    }

}
