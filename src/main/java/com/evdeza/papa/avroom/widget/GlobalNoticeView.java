/*
 * Shows room-wide gift notices one at a time from GlobalMessagesManager's queue, next to a box
 * prize view. NoticeHandler drives the queue: message 100 shows the head of the queue and removes
 * it, showNotice animates the card in and posts 101 after 5000 ms, and 101 fades it out through
 * hideNotice, whose end goes to a NoticeHideAnimatorListener. Notices of level 3 or more that
 * carry a full URL also start an SVGA parsed through SvgaCache. The host calls resume, onNewNotice
 * and pause to restart, push or suspend display, and hiddenSendGift keeps queued notices from
 * being shown.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.im.custom.bean.GlobalNoticeAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.GlobalMessagesManager;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 全局礼物通知view
 */
public class GlobalNoticeView extends RelativeLayout {
    /**
     * When true, resume and onNewNotice post no message 100, so gift notices stay queued; box
     * prizes still refresh or advance.
     */
    private boolean hiddenSendGift = false;
    private Context context;
    SVGAImageView svgaImageView;
    /**
     * Set true in showNotice; onNewNotice reads it so a new notice does not start over the one on
     * screen.
     */
    boolean isShowing;
    /**
     * Nulled in onDetachedFromWindow, which is why every post to it is guarded by a null check.
     */
    NoticeHandler handler;
    /**
     * 全局动画
     */
    LinearLayout noticeContainer;
    private RelativeLayout noticeLayout;
    private BoxPrizeView boxPrizeView;
    private TextView messageInfo;
    private ImageView goForWatch;
    private ImageView avatarSendGift;
    private ImageView avatarReceiveGift;
    private ImageView giftImage;
    private TextView nicknameSendGift;
    private TextView nicknameReceiveGift;
    private ImageView halo;
    private TextView giftNum;
    /**
     * Set by pause and cleared by resume and onNewNotice.
     */
    boolean paused = false;
    public interface OnWatchClickListener {
        void onWatchClick(long roomId);
    }

    private OnWatchClickListener watchClickListener;

    public GlobalNoticeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_global_notice, this, true);
        svgaImageView = findViewById(R.id.svga_imageview);
        noticeContainer = findViewById(R.id.rl_global_notice_view);
        noticeLayout = findViewById(R.id.layout_global_notice);
        boxPrizeView = findViewById(R.id.box_prize_view);

        messageInfo = findViewById(R.id.message_info);
        goForWatch = findViewById(R.id.go_for_watch);
        avatarSendGift = findViewById(R.id.avatar_send_gift);
        avatarReceiveGift = findViewById(R.id.avatar_receive_gift);
        giftImage = findViewById(R.id.gift_image);
        nicknameSendGift = findViewById(R.id.nickname_send_gift);
        nicknameReceiveGift = findViewById(R.id.nickname_receive_gift);
        halo = findViewById(R.id.halo);
        giftNum = findViewById(R.id.gift_num);

        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        noticeContainer.setVisibility(GONE);
        // The handler is bound to the looper of the thread that builds the view.
        handler = new NoticeHandler(this);
        svgaImageView.setCallback(new SvgaFinishCallback(this));
    }

    /**
     * 100: 显示队列中的下一条通知; 101: 隐藏当前通知
     */
    static class NoticeHandler extends Handler {
        /**
         * Held weakly so a delayed message, such as the 5000 ms hide, does not keep the view
         * alive; a message arriving after the view is collected is dropped.
         */
        private WeakReference<GlobalNoticeView> globalNoticeView;

        NoticeHandler(GlobalNoticeView globalNoticeView) {
            this.globalNoticeView = new WeakReference<>(globalNoticeView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (globalNoticeView == null) return;
            GlobalNoticeView g = globalNoticeView.get();
            if (g == null) return;
            if (msg.what == 100) {
                // Shows the head of the queue and then removes index 0, so each notice is shown
                // once; an empty queue does nothing.
                List<GlobalNoticeAttachment> datas = GlobalMessagesManager.get().getNoticeAttachmentList();
                if (datas.size() > 0) {
                    g.showNotice(datas.get(0));
                    GlobalMessagesManager.get().removeGlobalNoticeAttachment(0);
                }
            } else if (msg.what == 101) {
                g.hideNotice();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping pending 100 and 101 messages stops a show or hide from running after detach;
        // nulling the handler blocks later posts.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
    }

    public void setHiddenSendGiftGlobalNotice(boolean hiddenSendGift) {
        this.hiddenSendGift = hiddenSendGift;
    }

    /**
     * 设置前往观看点击监听
     *
     * @param listener 监听者
     */
    public void setWatchViewClickListener(final OnWatchClickListener listener) {
        this.watchClickListener = listener;
    }

    /**
     * Restarts the queue after pause. Box prizes refresh whenever custom attachments exist,
     * whatever hiddenSendGift says.
     */
    public void resume() {
        paused = false;
        if (!hiddenSendGift) {
            if (GlobalMessagesManager.get().getNoticeAttachmentList().size() > 0) {
                if (handler != null) {
                    handler.sendEmptyMessage(100);
                }
            }
        }
        if (GlobalMessagesManager.get().getCustomAttachment().size() > 0) {
            boxPrizeView.refreshPrize();
        }
    }

    /**
     * Called when a notice arrives; if one is already showing, the new one waits in the queue.
     */
    public void onNewNotice() {
        paused = false;
        if (!hiddenSendGift && !isShowing) {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        }
        boxPrizeView.showNextPrize();
    }

    /**
     * Hides the container and box prizes and stops the SVGA, but pending handler messages stay
     * queued.
     */
    public void pause() {
        paused = true;
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        if (boxPrizeView != null) {
            boxPrizeView.hide();
        }
        if (noticeContainer != null) {
            noticeContainer.setVisibility(GONE);
        }
    }

    /**
     * Fills the card from the attachment, animates it in and schedules its hide. Each call loads
     * the font from assets again.
     */
    private void showNotice(GlobalNoticeAttachment g) {
        if (g == null) return;
        noticeContainer.setVisibility(VISIBLE);
        isShowing = true;
        ImageLoader.loadOriginal(context, g.getFromAvatar(), avatarSendGift);
        ImageLoader.loadOriginal(context, g.getTargetAvatar(), avatarReceiveGift);
        nicknameSendGift.setText(g.getFromNick());
        nicknameReceiveGift.setText(g.getTargetNick());
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-BoldItalic.otf");
        giftNum.setTypeface(typeFace);
        giftNum.setText(g.getNum());
        if (g.getGift() != null && !TextUtils.isEmpty(g.getGift().getGiftUrl())) {
            ImageLoader.loadOriginal(context, g.getGift().getGiftUrl(), giftImage);
        }
        messageInfo.setText(g.getMsg());
        halo.setImageResource(R.drawable.global_halo);
        // Level 1 or below hides both the message and the watch button. For example, level 2 with
        // a message shows both, and level 2 with an empty message shows only the button.
        messageInfo.setVisibility(TextUtils.isEmpty(g.getMsg()) || g.getLevel() <= 1 ? GONE : VISIBLE);
        goForWatch.setVisibility(g.getLevel() <= 1 ? GONE : VISIBLE);
        // A set watch listener takes priority. Otherwise the room opens, unless the current room's
        // uid equals the notice's room id, in which case the click does nothing.
        goForWatch.setOnClickListener(v -> {
            if (watchClickListener != null) {
                watchClickListener.onWatchClick(g.getRoomId());
            } else {
                if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == g.getRoomId()) {
                    return;
                }
                AVRoomActivity.start(context, g.getRoomId());
            }
        });
        // A malformed full URL throws from playSvga and is caught here, so the card still animates
        // and hides on schedule.
        if (g.getLevel() >= 3 && !TextUtils.isEmpty(g.getFullUrl())) {
            try {
                playSvga(g.getFullUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The card pops from half size up past full size (1.2) and settles at 1 over 300 ms, while
        // its alpha rises over 150 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(noticeLayout, "scaleX", 0.5f, 1.2f, 1f).setDuration(300);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleX.start();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(noticeLayout, "scaleY", 0.5f, 1.2f, 1f).setDuration(300);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.start();
        ObjectAnimator alphaMsg = ObjectAnimator.ofFloat(messageInfo, "alpha", 0f, 1f).setDuration(300);
        alphaMsg.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaMsg.start();
        ObjectAnimator alphaGo = ObjectAnimator.ofFloat(goForWatch, "alpha", 0f, 1f).setDuration(300);
        alphaGo.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaGo.start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(noticeLayout, "alpha", 0f, 1f).setDuration(150);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.start();
        // Each shown notice posts its own hide 5000 ms later.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(101, 5000);
        }
    }

    /**
     * Fades the message, the watch button and the card out over 300 ms. The listener is on the
     * card's fade, so it sees the end of the hide.
     */
    public void hideNotice() {
        ObjectAnimator alphaMsg = ObjectAnimator.ofFloat(messageInfo, "alpha", 1f, 0f).setDuration(300);
        alphaMsg.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaMsg.start();
        ObjectAnimator alphaGo = ObjectAnimator.ofFloat(goForWatch, "alpha", 1f, 0f).setDuration(300);
        alphaGo.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaGo.start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(noticeLayout, "alpha", 1f, 0f).setDuration(300);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.start();
        alpha.addListener(new NoticeHideAnimatorListener(this));
    }

    /**
     * Does nothing when AvRoomDataManager turns gift effects off. new URL throws
     * MalformedURLException on a bad string, which showNotice catches.
     */
    private void playSvga(String url) throws MalformedURLException {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        SvgaCache.getInstance().getParser().parse(new URL(url), new SvgaReadyCallback(this));
    }
}
