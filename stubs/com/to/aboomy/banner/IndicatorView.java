// Stand-in for the aboomy Banner (JitPack only): IndicatorView, a row of dots or bars, one per page, the current
// one in the selected size and colour.
package com.to.aboomy.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View implements Indicator {
    /** Style 3 (dash) draws bars with small rounded ends; the other styles round dots. */
    private static final int INDICATOR_DASH = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int count;
    private int selected;
    private int style;
    private float radius, ratio = 1, selectedRadius, selectedRatio = 1, spacing;
    private int color = 0x88ffffff, selectedColor = 0xffffffff;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        radius = selectedRadius = 3.5f * density;
        spacing = 10 * density;
    }

    /** Dot radius, in dp. */
    public IndicatorView setIndicatorRadius(float radius) {
        this.radius = radius * density;
        requestLayout();
        return this;
    }

    /** Width to height of a dot. */
    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float radius) {
        this.selectedRadius = radius * density;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        this.selectedRatio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectedColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        invalidate();
        return this;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        count = pagerCount;
        selected = 0;
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = count == 0 ? 0 : (count - 1) * (radius * 2 * ratio + spacing) + selectedRadius * 2 * selectedRatio;
        float height = 2 * Math.max(radius, selectedRadius);
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft();
        float centerY = getPaddingTop() + Math.max(radius, selectedRadius);
        for (int i = 0; i < count; i++) {
            boolean current = i == selected;
            float r = current ? selectedRadius : radius;
            float w = r * 2 * (current ? selectedRatio : ratio);
            rect.set(x, centerY - r, x + w, centerY + r);
            paint.setColor(current ? selectedColor : color);
            float corner = style == INDICATOR_DASH ? r / 2 : r;
            canvas.drawRoundRect(rect, corner, corner, paint);
            x += w + spacing;
        }
    }

    /**
     * Empty here, so the mark jumps only on onPageSelected; the library's IndicatorView follows
     * the scroll offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
