/*
 * SVGA callback bound to one NormalRoomMicAllView that sets its followAnchorSvga to GONE when the
 * animation finishes. Pause, repeat and step events are ignored, so a repeating animation stays
 * visible until it ends.
 */
package com.evdeza.papa.ui.widget.mic;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Hides the follow-anchor animation of the party room's mics once it has played.
 */
class FollowAnchorCallback implements SVGACallback {
    final NormalRoomMicAllView view;

    FollowAnchorCallback(NormalRoomMicAllView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
        view.followAnchorSvga.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
