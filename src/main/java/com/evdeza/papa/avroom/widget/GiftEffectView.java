/*
 * Plays one SVGA animation per room message, either a gift's vgg URL or a card URL, and reports
 * the end through GiftEffectListener. playEffect sets playing and picks a URL, then playSvga hands
 * it to SvgaCache with a GiftSvgaCallback that carries this view and a vip flag. The view is also
 * the SVGAImageView's own callback, so onFinished hides the background, stops the player and, when
 * a listener is set, clears playing and notifies it. Callers can poll isPlaying, force the flag
 * with setAnim, or cut an effect short with stopEffect, which does not notify.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.room.bean.SvgaRoomMsgBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 直播间动画礼物效果
 */
public class GiftEffectView extends RelativeLayout implements SVGACallback {
    /**
     * Set true on entry to playEffect; cleared by stopEffect, setAnim(false), the no-URL path of
     * playEffect, and by onFinished only when a listener is set.
     */
    private boolean playing;
    SVGAImageView svgaImageView;
    View backgroundView;
    private GiftEffectListener listener;

    public interface GiftEffectListener {

        void onEffectFinished();
    }

    public GiftEffectView(Context context) {
        super(context);
        initView();
    }

    /**
     * Shared by all three constructors. The player runs one loop and clears its frames after
     * stopping, and registering this view as callback is what routes the end of each animation to
     * onFinished.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        svgaImageView = findViewById(R.id.svga_imageview);
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        svgaImageView.setCallback(this);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        backgroundView = findViewById(R.id.svga_imageview_bg);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops whatever is running and clears playing without calling the listener, so a caller
     * waiting on onEffectFinished is not told.
     */
    public void stopEffect() {
        if (backgroundView != null) {
            backgroundView.clearAnimation();
        }
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        playing = false;
    }

    /**
     * Stops playback when the view leaves the window but leaves playing as it was.
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        if (backgroundView != null) {
            backgroundView.clearAnimation();
        }
    }

    public void setAnim(boolean action) {
        playing = action;
    }

    /**
     * 设置动画状态监听
     *
     * @param listener 状态监听者
     */
    public void setGiftEffectListener(GiftEffectListener listener) {
        this.listener = listener;
    }


    /**
     * The gift branch is tried before the card branch, so a message that is both a gift and a card
     * with a usable vgg URL plays only the gift animation.
     */
    public void playEffect(SvgaRoomMsgBean svgaRoomMsgBean) {
        if (svgaRoomMsgBean == null) return;
        playing = true;
        if (svgaRoomMsgBean.isGiftSvga()) {
            // A played URL returns here and finishes through the load callback. A gift without
            // one falls through to the reset below.
            if (svgaRoomMsgBean.giftSvga != null) {
                GiftInfo giftInfo = svgaRoomMsgBean.giftSvga.getGift();
                if (giftInfo != null && giftInfo.isHasVggPic() && !StringUtil.isEmpty(giftInfo.getVggUrl())) {
                    playSvga(giftInfo.getVggUrl(), false);
                    return;
                }
            }
        }
        if (svgaRoomMsgBean.isCardSvga()) {
            if (svgaRoomMsgBean.cardSvga != null) {
                if (!TextUtils.isEmpty(svgaRoomMsgBean.cardSvga.svgaUrl)) {
                    playSvga(svgaRoomMsgBean.cardSvga.svgaUrl, true);
                    return;
                }
            }
        }
        // Reached when nothing was played. playing resets and the listener is told at once.
        playing = false;
        if (listener != null) {
            listener.onEffectFinished();
        }

    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Stopping the current animation first keeps a new load from drawing over the previous one.
     * vip is true for card effects and false for gift effects.
     */
    private void playSvga(String url, boolean vip) {
        svgaImageView.stopAnimation(true);
        SvgaCache.getInstance().loadSvgaCached(url, new GiftSvgaCallback(this, vip));
    }

    @Override
    public void onFinished() {
        if (backgroundView != null) {
            backgroundView.clearAnimation();
            backgroundView.setVisibility(GONE);
        }
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        // With no listener set, playing stays true after the animation ends.
        if (listener != null) {
            playing = false;
            listener.onEffectFinished();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {

    }

}
