/*
 * Applies a freshly parsed SVGA animation to the owning callback's effect view, reading both the
 * view and the animate flag through that owner.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Handles parses started by GiftSvgaCallback.onCacheMiss. It applies the result to the owner's
 * effect view in the same steps as GiftSvgaCallback.onComplete.
 */
class SvgaParseCallback implements SVGAParser.ParseCompletion {
    final GiftSvgaCallback owner;

    SvgaParseCallback(GiftSvgaCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        owner.effectView.svgaImageView.setImageDrawable(drawable);
        owner.effectView.svgaImageView.startAnimation();

        // The owner's animate flag picks the background fade here just as in the cached path:
        // false shows the background and animates its alpha from 0 over 800 ms.
        if (!owner.animate) {
            owner.effectView.backgroundView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(owner.effectView.backgroundView, "alpha", 0f,
                    2f).setDuration(800);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * A failed parse does nothing, so the effect view keeps whatever it showed before and the
     * background is left unchanged.
     */
    @Override
    public void onError() {

    }
}
