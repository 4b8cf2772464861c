/*
 * Scrolls a one-line notice across the screen by animating the inner text view's translationX from
 * past the right edge to fully past the left edge. startMarquee cancels any running animation,
 * measures the text and starts a new AnimatorSet. When the animation ends, MarqueeAnimatorListener
 * passes this on to the optional OnAnimatorEndListener. Detaching from the window cancels the
 * animation.
 */
package com.evdeza.papa.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.DisplayUtils;
import com.evdeza.xchat_framework.util.util.log.LogUtil;

public class MarqueeLayout extends HorizontalScrollView {
    private AnimatorSet animatorSet;
    private TextView textView;
    private int spacing;
    private Context context;

    public MarqueeLayout(@NonNull Context context) {
        this(context, null);
    }

    public MarqueeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.global_broadcast_notice_layout,this);
        setHorizontalScrollBarEnabled(false);
        textView = (TextView) findViewById(R.id.tv_global_notice_content);
        // The screen width, used as the start offset and as the extra distance past the left edge.
        spacing =  DisplayUtils.getScreenWidth(context);
    }

    /**
     * 播放动画之前先取消动画
     */
    public void startMarquee() {
        LogUtil.info(this,"[mark] startMarquee");
        // Cancelling first keeps two animations from moving the same text view.
        cancelAnimation();
        if (this.textView != null) {
            float measureText = this.textView.getPaint().measureText(this.textView.getText().toString());
            LogUtil.info(this,"[mark] 内容字体长度=" + measureText);
            animatorSet = new AnimatorSet();
            // Example: a screen width of 1080 and a text width of 250 move the text from 1080 to
            // -1330.
            Animator animator = ObjectAnimator.ofFloat(this.textView, "translationX",
                    new float[] {(float) spacing, (float) (-spacing) - measureText});
            double d = measureText;
            Double.isNaN(d);
            // The duration grows with text width, about 10 ms per pixel, cut down to a multiple of
            // 100: a width of 257 gives 25 × 100 = 2500 ms.
            animator.setDuration(100 * ((long) (d * 0.1d)));
            animator.setInterpolator(new LinearInterpolator());
            animatorSet.playSequentially(animator);
            animatorSet.addListener(new MarqueeAnimatorListener(this));
            animatorSet.start();
        }
    }

    /**
     * 结束动画
     */
    public void cancelAnimation() {
        LogUtil.info(this,"[mark] reserverAnimation");
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                // Cancelling also calls onAnimationEnd on the listeners, so the end listener runs
                // for a cancelled marquee too.
                animatorSet.cancel();
            }
            animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator when the view leaves the window, so it no longer moves the text.
        cancelAnimation();
        super.onDetachedFromWindow();
    }


    /**
     * animator结束的监听器，注意：不是当前layout的监听器，当需要额外做一些什么事情的时候会额外处理这一块的逻辑的
     */
    public interface OnAnimatorEndListener {

        void onAnimationEnd(Animator animation);
    }

    /**
     * 动画的监听器
     */
    OnAnimatorEndListener animatorEndListener;

    /**
     * 设置动画结束的监听器
     *
     * @param listener
     */
    public void setOnAnimatorListener(OnAnimatorEndListener listener) {
        this.animatorEndListener = listener;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
