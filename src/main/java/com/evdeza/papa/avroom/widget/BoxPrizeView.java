/*
 * Shows box-prize announcements one at a time as a banner that slides in from the right, rests,
 * and slides out to the left. Entries come from the custom attachment queue in
 * GlobalMessagesManager. refreshPrize and showNextPrize take the head entry when nothing is
 * playing, showPrize fills and animates the banner, and a delayed handler message 100 triggers
 * slideOut. Handler message 101 also pops and shows the head entry. The handler is dropped on
 * detach, after which no slide-out is scheduled.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.evdeza.xchat_core.manager.GlobalMessagesManager;
import com.evdeza.papa.libcommon.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class BoxPrizeView extends RelativeLayout {

    /**
     * Set to null in onDetachedFromWindow, so showPrize checks it before posting.
     */
    BoxPrizeHandler handler;

    /**
     * 礼物盒子容器
     */
    RelativeLayout boxContainer;
    /**
     * 礼物图片
     */
    private ImageView giftImage;
    /**
     * 用户昵称
     */
    private TextView ownerNick;
    /**
     * 礼物数目
     */
    private TextView giftNumber;

    /**
     * Read once in initView and used as the off-screen offset. For example, with 1080 the banner
     * slides in from translationX 1080 to 0 and out from 0 to -1080.
     */
    private int screenWidth;

    private Context context;
    /**
     * 是否正在播放
     */
    boolean playing;

    public BoxPrizeView(Context context) {
        super(context);
        this.context= context;
        initView();
    }

    public BoxPrizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
        initView();
    }

    public BoxPrizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context= context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_box_prize, this, true);
        // Created with the constructing thread's Looper, so its messages are handled on that
        // thread.
        handler= new BoxPrizeHandler(this);
        boxContainer = findViewById(R.id.box_container);
        giftImage = findViewById(R.id.gift_img);
        ownerNick = findViewById(R.id.owner_nick);
        giftNumber = findViewById(R.id.gift_number);

        screenWidth = DisplayUtils.getScreenWidth(context);
        setVisibility(GONE);
    }

    /**
     * Holds the view weakly so pending delayed messages do not keep a detached view alive.
     * Messages that arrive after the view is collected are ignored.
     */
    static class BoxPrizeHandler extends Handler {
        private WeakReference<BoxPrizeView> viewRef;

        BoxPrizeHandler(BoxPrizeView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == viewRef){
                return;
            }
            BoxPrizeView view = viewRef.get();
            if (null == view){
                return;
            }
            switch (msg.what) {
                // Unlike refreshPrize and showNextPrize, this branch does not check playing before
                // showing the head entry.
                case 101: {
                    List<CustomAttachment> customAttachments = GlobalMessagesManager.get().getCustomAttachment();
                    if (customAttachments.size() > 0) {
                        view.showPrize(customAttachments.get(0));
                        /*移除已展示的礼物*/
                        GlobalMessagesManager.get().removeCustomAttachment(0);
                    }
                    break;
                }
                case 100: {
                    view.slideOut();
                    break;
                }
            }
        }
    }

    private void slideOut() {
        // Moves the banner from its resting position to one screen width left over 500 ms;
        // PrizeSlideOutListener receives the animation's events.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(boxContainer, "translationX", 0, -screenWidth).setDuration(500);
        slideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOut.addListener(new PrizeSlideOutListener(this));
        slideOut.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(101);
            handler.removeMessages(100);
            handler.removeMessages(102);
            // removeCallbacksAndMessages(null) clears everything still queued. Nulling the field
            // makes later showPrize calls skip scheduling a slide-out.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void refreshPrize() {
        List<CustomAttachment> customAttachments = GlobalMessagesManager.get().getCustomAttachment();
        // Does nothing while a prize is playing or the queue is empty. Otherwise it shows the head
        // entry and removes it from the queue, even if showPrize rejects it.
        if (!playing && customAttachments.size() > 0) {
            showPrize(customAttachments.get(0));
            /*移除已展示的礼物*/
            GlobalMessagesManager.get().removeCustomAttachment(0);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showNextPrize() {
        List<CustomAttachment> customAttachments = GlobalMessagesManager.get().getCustomAttachment();
        if (!playing && customAttachments.size() > 0) {
            showPrize(customAttachments.get(0));
            /*移除已展示的礼物*/
            GlobalMessagesManager.get().removeCustomAttachment(0);
        }
    }

    private void showPrize(CustomAttachment giftAttachment) {
        if (giftAttachment == null) {
            return;
        }

        // The view becomes visible before the type check. An entry that is not a
        // RoomBoxPrizeAttachment, or has no gift, leaves it visible without setting playing or
        // scheduling a slide-out.
        setVisibility(VISIBLE);

        if (giftAttachment instanceof RoomBoxPrizeAttachment) {
            RoomBoxPrizeAttachment boxAttachment = (RoomBoxPrizeAttachment) giftAttachment;
            GiftInfo giftInfo = boxAttachment.getGift();
            if (giftInfo != null) {
                boxContainer.setVisibility(VISIBLE);
                ImageLoadUtils.loadOriginal(giftImage.getContext(),
                        giftInfo.getPicUrl(), giftImage);
                ownerNick.setText(boxAttachment.getNick());

                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-BoldItalic.otf");
                giftNumber.setTypeface(tf);
                // For example, a prize number of 3 shows as x3.
                giftNumber.setText("x" + boxAttachment.getPrizeNum());

                // Nothing in this class sets playing back to false, so refreshPrize and
                // showNextPrize stay idle while it holds.
                playing = true;
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(boxContainer, "translationX", screenWidth, 0).setDuration(700);
                slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
                slideIn.start();
                if (handler != null) {
                    // Fires 2200 ms after the slide-in starts: 700 ms of sliding, then the banner
                    // rests for 1000 + 500 ms before slideOut runs.
                    handler.sendEmptyMessageDelayed(100, 700 + 1000 + 500);
                }
            }
        }
    }
}
