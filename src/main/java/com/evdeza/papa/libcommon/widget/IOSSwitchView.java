/*
 * Draws a toggle as a rounded track, a white inner area and a knob, all placed by three 0-to-1
 * rates that ValueAnimators drive. Touches go first to a GestureDetector whose listener is given
 * this view. Any up or cancel the detector does not consume settles the switch on dragChecked and
 * animates the rates towards that side. It then notifies the listener if the state differs from
 * checkedOnDown. setOn sets the rates directly for an instant change.
 */
package com.evdeza.papa.libcommon.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * iOS风格的开关：点击或拖动切换，状态改变时通知监听者。SwitchGestureListener直接读写这里的字段。
 */
public class IOSSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChanged(boolean isOn);
    }

    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFE5E5E5;

    /**
     * The committed state that isOn reports.
     */
    boolean checked;
    /**
     * Compared against checked on release; the listener is called only when the two differ.
     */
    boolean checkedOnDown;
    /**
     * The side a release settles on; setOn keeps it equal to checked, so a release without
     * dragging keeps the state.
     */
    boolean dragChecked;
    /**
     * 1 shows the white inner area of the off state fully, 0 hides it.
     */
    float innerRate = 1F;
    /**
     * 0 puts the knob at the left (off), 1 at the right (on).
     */
    float moveRate;
    /**
     * 1 while pressed, which stretches the knob.
     */
    float pressRate;
    /**
     * Half the view width, refreshed in onSizeChanged.
     */
    float centerX;
    /**
     * Animators for innerRate, moveRate and pressRate, in that order; each gets its from and to
     * values only just before it starts.
     */
    final ValueAnimator innerAnimator;
    final ValueAnimator moveAnimator;
    final ValueAnimator pressAnimator;
    OnSwitchStateChangeListener stateListener;

    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerAnimator = animator(0);
        moveAnimator = animator(1);
        pressAnimator = animator(2);
        gestureDetector = new GestureDetector(context, new SwitchGestureListener(this));
        setClickable(true);
    }

    /**
     * which selects the field to drive: 0 for innerRate, 1 for moveRate, anything else for
     * pressRate. Every frame writes that field and redraws, over 300 ms.
     */
    private ValueAnimator animator(final int which) {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (which == 0) {
                innerRate = value;
            } else if (which == 1) {
                moveRate = value;
            } else {
                pressRate = value;
            }
            invalidate();
        });
        return animator;
    }

    public boolean isOn() {
        return checked;
    }

    /**
     * Shows the state at once, without animation and without telling the listener.
     */
    public void setOn(boolean on) {
        checked = on;
        dragChecked = on;
        // Writes the rates directly; on gives moveRate 1 and innerRate 0, the same end values the
        // release animation would reach.
        moveRate = on ? 1F : 0F;
        innerRate = on ? 0F : 1F;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Uses a default of 51 by 31 dp for wrap_content, capped by an AT_MOST limit; at density 3
        // that is 153 by 93 px.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2F;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // When disabled, the view returns false, so the touch passes on and nothing changes.
            return false;
        }
        // The detector sees every event first; its result tells whether a tap or another gesture
        // already finished the touch.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A tap is finished in onSingleTapUp; the end of a drag keeps the side it ended on.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            checked = dragChecked;
            // Each animation starts from the current rate, so a half-dragged knob glides on from
            // where it is.
            moveAnimator.setFloatValues(moveRate, checked ? 1F : 0F);
            moveAnimator.start();
            innerAnimator.setFloatValues(innerRate, checked ? 0F : 1F);
            innerAnimator.start();
            pressAnimator.setFloatValues(pressRate, 0F);
            pressAnimator.start();
            // Comparing with checkedOnDown keeps a drag that returns to its starting side from
            // reporting a change.
            if (stateListener != null && checkedOnDown != checked) {
                stateListener.onSwitchStateChanged(checked);
            }
        }
        // Returning true keeps the rest of the touch stream coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2F;
        // The inset is a twentieth of the height; at 93 px that is 4.65 px on every side.
        float inset = h / 20F;
        paint.setStyle(Paint.Style.FILL);
        // The track colour blends from OFF_COLOR to ON_COLOR by moveRate; at 0.5 it is halfway
        // between them.
        paint.setColor((int) argbEvaluator.evaluate(moveRate, OFF_COLOR, ON_COLOR));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // White inner area of the off state, shrinking towards the centre as it turns on.
        float innerW = (w - 2 * inset) * innerRate;
        float innerH = (h - 2 * inset) * innerRate;
        // Skipped at 0, so nothing is drawn here once the switch is fully on.
        if (innerRate > 0) {
            paint.setColor(Color.WHITE);
            rect.set((w - innerW) / 2F, (h - innerH) / 2F, (w + innerW) / 2F, (h + innerH) / 2F);
            canvas.drawRoundRect(rect, innerH / 2F, innerH / 2F, paint);
        }
        float knobH = h - 2 * inset;
        // Pressing widens the knob by up to 20 percent: an 83.7 px knob grows to about 100.4 px.
        float knobW = knobH * (1F + 0.2F * pressRate);
        // The travel is the width left after the insets and the knob, so the knob always ends one
        // inset from either edge; with w 153 and h 93 it moves from 4.65 to 64.65 px.
        float left = inset + moveRate * (w - 2 * inset - knobW);
        rect.set(left, inset, left + knobW, inset + knobH);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, knobH / 2F, knobH / 2F, paint);
        // A 1 px translucent outline around the knob keeps it visible against the white inner
        // area.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1F);
        paint.setColor(0x33000000);
        canvas.drawRoundRect(rect, knobH / 2F, knobH / 2F, paint);
    }
}
