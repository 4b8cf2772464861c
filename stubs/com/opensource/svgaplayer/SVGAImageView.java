// Stand-in for SVGAPlayer-Android 2.x (com.github.yyued, JitPack only): SVGAImageView, an ImageView that plays
// the frames of its SVGADrawable at the movie's fps and tells its SVGACallback of each step, repeat and the end.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        // The attributes go only to ImageView here; the library also reads its own ones, such as
        // source, autoPlay and loopCount, which this stub ignores.
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times the movie plays; 0 (the default) repeats it until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    /** Whether stopAnimation() clears the picture (default true). */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimation() {
        stopAnimation(false);
        if (!(getDrawable() instanceof SVGADrawable)) return;
        SVGADrawable drawable = (SVGADrawable) getDrawable();
        drawable.cleared = false;
        SVGAVideoEntity video = drawable.getVideoItem();
        int frames = Math.max(video.frames, 1);
        ValueAnimator anim = ValueAnimator.ofInt(0, frames - 1);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(frames * 1000L / Math.max(video.fps, 1));
        anim.setRepeatCount(loops > 0 ? loops - 1 : ValueAnimator.INFINITE);
        anim.addUpdateListener(a -> {
            int frame = (int) a.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator a) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationEnd(Animator a) {
                stopAnimation();
                if (callback != null) callback.onFinished();
            }
        });
        animator = anim;
        anim.start();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops without telling the callback; clear hides the picture. */
    public void stopAnimation(boolean clear) {
        if (animator != null) {
            ValueAnimator anim = animator;
            animator = null;
            anim.removeAllListeners();
            anim.removeAllUpdateListeners();
            anim.cancel();
        }
        if (getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) getDrawable()).cleared = clear;
            getDrawable().invalidateSelf();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
