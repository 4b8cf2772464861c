/*
 * Shows an SVGA animation on a gift effect view once its data is available. Cached data arrives
 * through onComplete. On a cache miss, the URL is parsed with the shared parser and the result
 * goes to SvgaParseCallback. When the animate flag is false, the effect view's background is also
 * faded in. Both paths apply the same steps, so a change to one belongs in the other.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.views.svga.SvgaCallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

class GiftSvgaCallback extends SvgaCallback {

    final GiftEffectView effectView;
    final boolean animate;

    GiftSvgaCallback(GiftEffectView effectView, boolean animate) {
        this.effectView = effectView;
        this.animate = animate;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        super.onComplete(videoItem);
        SVGADrawable drawable = new SVGADrawable(videoItem);
        effectView.svgaImageView.setImageDrawable(drawable);
        effectView.svgaImageView.startAnimation();

        // Only when animate is false is the background made visible, and its alpha is animated
        // from 0 over 800 ms with an ease-in-out curve.
        if (!animate) {
            effectView.backgroundView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(effectView.backgroundView, "alpha", 0f,
                    2f).setDuration(800);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    public void onCacheMiss(String url) {
        super.onCacheMiss(url);
        try {
            // The result arrives in SvgaParseCallback, not in onComplete. A malformed URL is caught
            // and printed, and nothing is shown.
            SvgaCache.getInstance().getParser().parse(new URL(url), new SvgaParseCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
