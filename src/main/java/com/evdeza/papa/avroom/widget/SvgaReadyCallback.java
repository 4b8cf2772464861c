package com.evdeza.papa.avroom.widget;

import com.opensource.svgaplayer.d_2;
import com.opensource.svgaplayer.m;
import com.opensource.svgaplayer.u;

class SvgaReadyCallback implements m.c_2 {
    final GlobalNoticeView view;

    SvgaReadyCallback(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void a(u videoItem) {
        // Unlike SvgaFinishCallback, this assumes svgaView is non-null. The drawable is set before
        // b() is called.
        d_2 drawable = new d_2(videoItem);
        view.svgaView.setImageDrawable(drawable);
        view.svgaView.b();
    }

    @Override
    public void a() {
    }
}
