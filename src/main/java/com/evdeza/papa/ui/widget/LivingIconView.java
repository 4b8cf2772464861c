/*
 * Draws a row of rounded bars whose heights rise and fall, as a live-activity icon. A
 * BarAnimationTask on the shared thread pool writes each Bar's height along a sine curve and calls
 * postInvalidate. onDraw then paints the bars from those heights on the UI thread. The task runs
 * only while start() has been called and the view is attached: start and onAttachedToWindow each
 * add it when the other condition already holds, and stop or onDetachedFromWindow remove it.
 * onLayout sets bottomY, the gap and the bar width, so bars are placed correctly only after a
 * layout pass.
 */
package com.evdeza.papa.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.xchat_core.threadpool.ThreadPoolFactory;
import com.evdeza.xchat_core.threadpool.manager.ThreadTaskObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LivingIconView extends View {
    private Paint paint = new Paint();
    private List<Bar> bars = new ArrayList<>();
    private int blockCount = 3;
    private int blockWidth = 0;
    private float startX;
    private float bottomY;
    private int blockGap = 0;
    private int color = 0xFFFFFFFF;
    private Context context;
    /**
     * The pool thread reads this as the sleep in milliseconds between frames, so the default gives
     * one height update about every 30 ms.
     */
    private volatile long speed = 30;
    /**
     * running and attached are volatile because the animation loop on the pool thread polls them;
     * clearing either one ends the loop after its current sleep.
     */
    private volatile boolean running = false;
    private volatile boolean attached = false;

    /**
     * Holds the task only while it is queued, so a non-null value stops a second task from being
     * added.
     */
    private BarAnimationTask animationTask = null;

    public LivingIconView(Context context) {
        super(context);
        init(context);
    }

    public LivingIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivingIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public LivingIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Handles start() having been called while detached: the task that start put off is added
        // now.
        if (running && animationTask == null) {
            animationTask = new BarAnimationTask(this);
            ThreadPoolFactory.getThreadPoolManager().addTask(animationTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // The loop also exits by itself once attached is false; clearing the field here lets the
        // next attach or start add a fresh task.
        if (animationTask != null) {
            ThreadPoolFactory.getThreadPoolManager().removeTask(animationTask);
            animationTask = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //第一根线X轴
        startX = getPaddingLeft() + 0;
        // Bars sit left to right from the left padding, each step moving by blockWidth plus
        // blockGap; with paddingLeft 0, width 17 and gap 4 the left edges are 0, 21 and 42.
        for (int i = 0; i < bars.size(); i++) {
            //实际高度=底部值-柱状值。从而实现动画的效果。
            RectF rectF = new RectF();
            rectF.left = startX;
            rectF.top = bottomY - bars.get(i).getHeight2();
            rectF.right = startX + blockWidth;
            rectF.bottom = bottomY;
            canvas.drawRoundRect(rectF, DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 2), paint);
            startX = startX + (blockGap + blockWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bars grow upward from this baseline.
        bottomY = getHeight() - getPaddingBottom();
        blockGap = DensityUtil.dip2px(context, 2);
        //重新计算
        if (blockWidth <= 0) {
            blockWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - blockGap * (blockCount - 1)) / blockCount;
        }
    }

    /**
     * 设置动画柱子数量
     *
     * @param count
     */
    public void setBlockNum(int count) {
        this.blockCount = count;
        // New bars start at height 0 and stay flat until the task next writes heights;
        // requestLayout only reruns onLayout, which keeps an existing width.
        if (!bars.isEmpty()) {
            bars.clear();
        }
        for (int i = 0; i < count; i++) {
            bars.add(new Bar(0));
        }
        requestLayout();
    }

    /**
     * 设置View的颜色
     */
    public void setColor(int color) {
        // The paint is changed without an invalidate, so the new colour shows on the next draw.
        this.color = color;
        paint.setColor(color);
    }

    /**
     * 每一帧更新View的时间间隔
     *
     * @param speed
     */
    public void setSpeed(long speed) {
        // The running loop picks this up at its next sleep, with no restart needed.
        this.speed = speed;
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(color);
        // 默认3个
        for (int i = 0; i < blockCount; i++) {
            bars.add(new Bar(0));
        }
    }

    public void stop() {
        // Heights keep their last values, so the redraw freezes the bars where they stopped rather
        // than flattening them; postInvalidate may be called from any thread.
        running = false;
        if (animationTask != null) {
            ThreadPoolFactory.getThreadPoolManager().removeTask(animationTask);
            animationTask = null;
        }
        postInvalidate();
    }

    public void start() {
        // A second start is ignored while running, so only one task is added.
        if (running) {
            return;
        }

        // Set before the task is added, since the pool may run it at once.
        running = true;

        // If the view is detached, onAttachedToWindow adds the task later.
        if (attached && animationTask == null) {
            animationTask = new BarAnimationTask(this);
            ThreadPoolFactory.getThreadPoolManager().addTask(animationTask);
        }

    }

    private class Bar {
        public Bar(float height) {
            this.height = height;
        }

        /**
         * 范围是:0- bottomY-paddingTop的值
         */
        private float height;

        public float getHeight2() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * Holds the view through a WeakReference, so the queued task alone does not keep the view
     * reachable.
     */
    private static class BarAnimationTask extends ThreadTaskObject {
        WeakReference<LivingIconView> viewRef;

        public BarAnimationTask(LivingIconView view) {
            this.viewRef = new WeakReference<LivingIconView>(view);
        }

        @Override
        public void run() {
            LivingIconView view = viewRef.get();
            if (view == null) {
                return;
            }

            float s = 0;
            try {
                // Re-reads the reference each frame and exits once the view has been collected.
                while (view.attached && view.running) {
                    view = viewRef.get();
                    if (view == null) {
                        return;
                    }
                    //每根柱子的高度按正弦曲线变化
                    for (int i = 0; i < view.bars.size(); i++) {
                        // Bar i is shifted by i radians, so neighbouring bars move out of step;
                        // abs keeps v between 0 and 1.
                        float v = (float) Math.abs(Math.sin(i + s));
                        Bar bar = view.bars.get(i);
                        // The factor 0.2 + v runs from 0.2 to 1.2; with bottomY 100 and paddingTop
                        // 0 the base is 80, so heights move between 16 and 96.
                        bar.setHeight((view.bottomY * 0.8f - view.getPaddingTop()) * (0.2f + v));
                    }
                    // 步长
                    s += 0.1f;
                    // 防止无限递增
                    if (s > 100) {
                        s = 0;
                    }
                    // Heights are written on this worker thread, and postInvalidate asks for the
                    // redraw on the UI thread.
                    view.postInvalidate();
                    Thread.sleep(view.speed);
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
