/*
 * Turns PK score changes into the mic layout's result display: a blue lead shows blue win, a red
 * lead shows red win, and an even score shows a draw.
 */
package com.evdeza.papa.avroom.fragment;

import com.evdeza.papa.avroom.widget.PkProgressLayoutView;

class PKRoomProgressListener implements PkProgressLayoutView.PkProgressListener {
    final PKRoomFragment fragment;

    PKRoomProgressListener(PKRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBlueLead() {
        fragment.microLayoutView.showBlueWin();
    }

    @Override
    public void onEven() {
        fragment.microLayoutView.showDraw();
    }

    @Override
    public void onRedLead() {
        fragment.microLayoutView.showRedWin();
    }
}
