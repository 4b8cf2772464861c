/*
 * A banner Indicator that draws count rounded bars in one row, all dotSize tall.
 * initIndicatorCount sets the count and resets the selection, and onPageSelected moves the
 * selection and redraws. onMeasure and onDraw use the same three density-scaled sizes, so the
 * measured width fits the drawing exactly. The constructor also sets 8dp of padding on every side.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.to.aboomy.banner.Indicator;

/**
 * Banner indicator: one dot per page, the current page drawn as a longer dash.
 */
public class DashReverseView extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dotSize;
    private final float dashWidth;
    private final float spacing;
    /**
     * Alpha 0x80 of 0xFF makes the plain dots half-transparent white; both colours can be changed
     * by the setters, which redraw.
     */
    private int pointColor = 0x80FFFFFF;
    private int pointSelectColor = 0xFFFFFFFF;
    private int count;
    private int selected;

    public DashReverseView(Context context) {
        this(context, null);
    }

    public DashReverseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 5 * density;
        dashWidth = 12 * density;
        spacing = 5 * density;
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
    }

    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

    public void setPointSelectColor(int color) {
        pointSelectColor = color;
        invalidate();
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        count = pagerCount;
        selected = 0;
        // Hidden for zero or one page. requestLayout is needed because the width depends on count.
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On density 2 (dot 10, spacing 10, dash 24) and count 3, the width is 2 * 20 + 24 = 64.
        // With the padding of 16 on each side the total is 96; count 0 gives only the padding.
        float width = count == 0 ? 0 : (count - 1) * (dotSize + spacing) + dashWidth;
        // resolveSize lets an exact or at-most spec from the parent override the wanted size.
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft();
        float top = getPaddingTop();
        // A corner of half the height makes dots round and gives the dash round ends.
        float corner = dotSize / 2;
        for (int i = 0; i < count; i++) {
            float w = i == selected ? dashWidth : dotSize;
            rect.set(x, top, x + w, top + dotSize);
            paint.setColor(i == selected ? pointSelectColor : pointColor);
            canvas.drawRoundRect(rect, corner, corner, paint);
            // Each bar advances x by its own width plus spacing, so the dash pushes the dots after
            // it right by dashWidth - dotSize.
            x += w + spacing;
        }
    }

    /**
     * Nothing moves while scrolling; only a page selection changes the drawing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps a looping banner's positions onto the bars: with count 3, position 4
        // selects bar 1. The count 0 guard avoids a division by zero.
        selected = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
