package com.evdeza.papa.avroom.activity;

import com.opensource.svgaplayer.d_2;
import com.opensource.svgaplayer.m;
import com.opensource.svgaplayer.u;

class PersonRoomSvgaCallback implements m.c_2 {

    private final PersonRoomActivity activity;

    PersonRoomSvgaCallback(PersonRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the received entity as a drawable in svgaBackground. No background color is set here.
     */
    @Override
    public void a(u entity) {
        d_2 drawable = new d_2(entity);
        activity.svgaBackground.setImageDrawable(drawable);
        activity.svgaBackground.b();
    }

    @Override
    public void a() {

    }
}
