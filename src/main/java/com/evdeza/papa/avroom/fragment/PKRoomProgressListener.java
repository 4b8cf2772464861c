package com.evdeza.papa.avroom.fragment;

import com.evdeza.papa.avroom.widget.PkProgressLayoutView;

/**
 * Passes the progress result to the mic layout: blue win, draw or red win.
 */
class PKRoomProgressListener implements PkProgressLayoutView.PkProgressListener {
    final PKRoomFragment fragment;

    PKRoomProgressListener(PKRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBlueWin() {
        fragment.microLayoutView.showBlueWin();
    }

    @Override
    public void onDraw() {
        fragment.microLayoutView.showDraw();
    }

    @Override
    public void onRedWin() {
        fragment.microLayoutView.showRedWin();
    }
}
