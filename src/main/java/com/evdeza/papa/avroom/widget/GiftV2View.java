/*
 * Runs gift and entrance effects on an overlay view. showGift may start an SVGA effect, then pops
 * a pooled image in at the centre and hands GiftImageAnimListener the target point and avatar URL.
 * animateGiftImage runs the fly stage with those same values. Every animator goes through start,
 * which tracks it in running so that release can cancel it. release also stops attached SVGA views
 * and empties both pools.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.MemberInAttachment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's effect layer over the whole screen. A gift pops up in the middle and flies to the
 * receiver's avatar; a gift with an effect, and a member's entrance with one, plays it as SVGA.
 * The image and SVGA views are pooled and go back to their pools when their animation ends.
 */
public class GiftV2View extends RelativeLayout {

    /**
     * Views for reuse: borrowObject takes a free one or makes one, returnObject detaches it and
     * keeps it.
     */
    abstract static class ViewPool<T extends View> {
        /**
         * Detached views kept for reuse; the last one returned is the first one borrowed again.
         */
        private final List<T> free = new ArrayList<>();

        abstract T create();

        T borrowObject() {
            // Borrowing takes from the end of the list, which is a cheap removal. An empty pool
            // creates a new view, so the pool never limits how many effects run at once.
            return free.isEmpty() ? create() : free.remove(free.size() - 1);
        }

        void returnObject(T view) {
            // A view must have no parent before addView takes it again; views are only added to
            // this RelativeLayout, so detaching from a RelativeLayout parent covers them all.
            if (view.getParent() instanceof RelativeLayout) {
                ((RelativeLayout) view.getParent()).removeView(view);
            }
            // The contains check keeps a view that is returned twice from being listed twice and
            // then borrowed by two effects at once.
            if (!free.contains(view)) free.add(view);
        }

        void clear() {
            // Only forgets the pooled views; views still on screen are not touched here.
            free.clear();
        }
    }

    final ViewPool<SimpleDraweeView> imageViewPool = new ViewPool<SimpleDraweeView>() {
        @Override
        SimpleDraweeView create() {
            return new SimpleDraweeView(getContext());
        }
    };

    final ViewPool<SVGAImageView> svgaViewPool = new ViewPool<SVGAImageView>() {
        @Override
        SVGAImageView create() {
            SVGAImageView view = new SVGAImageView(getContext());
            // The effect plays one loop and is cleared after it stops, so a reused view does not
            // show the previous effect's last frame.
            view.setLoops(1);
            view.setClearsAfterStop(true);
            return view;
        }
    };

    /**
     * Animators started through start that have not ended yet, kept so release can cancel them.
     */
    private final List<Animator> running = new ArrayList<>();
    private final int imageSize;

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 100 dp in pixels. For example, density 3 gives a 300 px gift, and the avatar in
        // animateGiftImage gets half of that, 150 px.
        imageSize = (int) (100 * getResources().getDisplayMetrics().density);
    }

    public void showGift(GiftSendAttachment attachment) {
        GiftInfo gift = attachment.getGift();
        if (gift == null) {
            return;
        }
        // The SVGA effect plays alongside the flying image, not instead of it.
        if (gift.isHasVggPic() && !TextUtils.isEmpty(gift.getVggUrl())) {
            playSvga(gift.getVggUrl());
        }
        SimpleDraweeView image = imageViewPool.borrowObject();
        LayoutParams params = new LayoutParams(imageSize, imageSize);
        params.addRule(CENTER_IN_PARENT);
        addView(image, params);
        // Pooled views keep translation and alpha from their last run, so these are reset before
        // reuse; scale is reset by the pop-in, which starts at 0.
        image.setTranslationX(0);
        image.setTranslationY(0);
        image.setAlpha(1f);
        image.setImageURI(gift.getGiftUrl());
        // First stage: the gift grows in the middle; the second flies it to the receiver.
        // Just after the ViewStub inflates this view it has no size yet; it fills the screen.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // The target is centred horizontally and a quarter of the way down. For example, 1080x1920
        // gives (540, 480).
        Point target = new Point(width / 2, height / 4);
        AnimatorSet popIn = new AnimatorSet();
        popIn.playTogether(ObjectAnimator.ofFloat(image, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(image, "scaleY", 0f, 1f));
        popIn.setDuration(500);
        popIn.addListener(new GiftImageAnimListener(this, image, gift.getGiftUrl(), target, attachment.getTargetAvatar()));
        start(popIn);
    }

    /**
     * Shows the receiver's avatar at point and flies the gift image into it; both images go back
     * to the pool together.
     */
    void animateGiftImage(Point point, SimpleDraweeView image, String avatarUrl) {
        SimpleDraweeView avatar = imageViewPool.borrowObject();
        // The avatar is centred on point by subtracting half its size from the margins. Size 150
        // at (540, 480) gives margins of 465 and 405.
        int size = imageSize / 2;
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = point.x - size / 2;
        params.topMargin = point.y - size / 2;
        addView(avatar, params);
        avatar.setAlpha(1f);
        avatar.setImageURI(avatarUrl);
        // dx and dy move the image's centre onto point. They read the image's laid-out left, top
        // and size, which are 0 before the image has been laid out.
        float dx = point.x - (image.getLeft() + image.getWidth() / 2f);
        float dy = point.y - (image.getTop() + image.getHeight() / 2f);
        AnimatorSet fly = new AnimatorSet();
        fly.playTogether(ObjectAnimator.ofFloat(image, "translationX", 0f, dx),
                ObjectAnimator.ofFloat(image, "translationY", 0f, dy),
                ObjectAnimator.ofFloat(image, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(avatar, "alpha", 1f, 0f));
        fly.setDuration(1000);
        // The 300 ms delay holds the grown gift still before it flies. The gift and the avatar
        // then fade out together over 1000 ms.
        fly.setStartDelay(300);
        fly.addListener(new DoubleImageReturnListener(this, image, avatar));
        start(fly);
    }

    public void showMemberIn(MemberInAttachment attachment) {
        // An entrance without an effect URL shows nothing.
        if (!TextUtils.isEmpty(attachment.svgaUrl)) {
            playSvga(attachment.svgaUrl);
        }
    }

    /**
     * Plays an effect once over the whole view, then fades it out and returns it to the pool.
     */
    private void playSvga(String url) {
        SVGAImageView svgaView = svgaViewPool.borrowObject();
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        svgaView.setAlpha(1f);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // The finished effect fades out over 200 ms and then goes back to the pool, rather
                // than vanishing at once.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(svgaView, "alpha", 1f, 0f).setDuration(200);
                fadeOut.addListener(new SvgaPoolReturnListener(GiftV2View.this, svgaView));
                start(fadeOut);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        try {
            // new URL throws on a malformed string. That case and a parse error both return the
            // view to the pool without playing anything.
            SvgaCache.getInstance().getParser().parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaView.setImageDrawable(new SVGADrawable(videoItem));
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    // The view was already added, so returnObject both detaches it and pools it.
                    svgaViewPool.returnObject(svgaView);
                }
            });
        } catch (Exception e) {
            svgaViewPool.returnObject(svgaView);
        }
    }

    private void start(Animator animator) {
        // Each animator removes itself from running when it ends. Android's cancel also calls
        // onAnimationEnd, so the cancels in release empty the list as well.
        running.add(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
            }
        });
        animator.start();
    }

    /**
     * Stops every animation and drops the views, when the room closes.
     */
    public void release() {
        // The loop runs over a copy because each cancel leads to onAnimationEnd, which removes
        // from running while the loop is still going.
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        // SVGA playback on views that are still attached is stopped before they are removed.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SVGAImageView) {
                ((SVGAImageView) getChildAt(i)).stopAnimation(true);
            }
        }
        removeAllViews();
        // Both pools are emptied, so no detached views are kept for reuse after release.
        imageViewPool.clear();
        svgaViewPool.clear();
    }
}
