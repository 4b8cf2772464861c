/*
 * Puts an SVGA view back into the owning GiftV2View's SVGA view pool when an animation ends,
 * including after a cancel, so the view can be reused.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opensource.svgaplayer.SVGAImageView;

class SvgaPoolReturnListener extends AnimatorListenerAdapter {

    final SVGAImageView svgaView;
    final GiftV2View owner;

    SvgaPoolReturnListener(GiftV2View owner, SVGAImageView svgaView) {
        this.owner = owner;
        this.svgaView = svgaView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.svgaViewPool.returnObject(svgaView);
    }
}
