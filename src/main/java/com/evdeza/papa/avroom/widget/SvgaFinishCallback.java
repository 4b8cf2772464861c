package com.evdeza.papa.avroom.widget;

import com.opensource.svgaplayer.b_2;

class SvgaFinishCallback implements b_2 {
    final GlobalNoticeView view;

    SvgaFinishCallback(GlobalNoticeView view) {
        this.view = view;
    }

    @Override
    public void a() {
        // svgaView is checked for null, so the call is skipped when the view has none.
        if (view.svgaView != null) {
            view.svgaView.a(true);
        }
    }

    @Override
    public void a(int i, double v) {

    }

    @Override
    public void b() {

    }
}
