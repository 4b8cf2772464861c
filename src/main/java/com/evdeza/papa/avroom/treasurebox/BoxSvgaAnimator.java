/*
 * Plays the treasure-box SVGA animations by handing fixed asset names to SvgaPlayer for a given
 * SVGAImageView, and fades views out. It keeps no state between calls, so the single lazily
 * created instance only spares callers from building new ones.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.animation.ObjectAnimator;
import android.view.View;

import com.evdeza.papa.utils.SvgaPlayer;
import com.opensource.svgaplayer.SVGAImageView;

public class BoxSvgaAnimator {
    private static BoxSvgaAnimator instance;

    private BoxSvgaAnimator() {}

    public static BoxSvgaAnimator getInstance(){
        if(null == instance){
            synchronized (BoxSvgaAnimator.class){
                if(null == instance){
                    instance = new BoxSvgaAnimator();
                }
            }
        }
        return instance;
    }

    public void playSecondGift(SVGAImageView svgaImageView){
        SvgaPlayer.play(svgaImageView, "box_lottery_gift_second.svga");
    }

    public void playThirdGift(SVGAImageView svgaImageView){
        SvgaPlayer.play(svgaImageView, "box_lottery_gift_third.svga");
    }

    public void playOpenAnimation(SVGAImageView svgaImageView,int level){
        // Only levels 1 and 2 have an open animation; any other level leaves the view untouched.
        switch (level){
            case 1:
                SvgaPlayer.play(svgaImageView, "box_lottery_open.svga");
                break;
            case 2:
                SvgaPlayer.play(svgaImageView, "box_lottery_open_level_2.svga");
                break;
        }
    }

    public void playFourthGift(SVGAImageView svgaImageView){
        SvgaPlayer.play(svgaImageView, "box_lottery_gift_fourth.svga");
    }

    public void playCloseAnimation(SVGAImageView svgaImageView,int level){
        // Uses the same level mapping as the open animation, so other levels play nothing.
        switch (level){
            case 1:
                SvgaPlayer.play(svgaImageView, "box_lottery_close.svga");
                break;
            case 2:
                SvgaPlayer.play(svgaImageView, "box_lottery_close_level_2.svga");
                break;
        }
    }

    /**
     * Always animates alpha from 1 to 0 over 300 ms, even if the view is already faded. The
     * animation starts before this returns, so callers can only attach listeners to it or cancel
     * it.
     */
    public ObjectAnimator fadeOut(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        return objectAnimator;
    }
}
