/*
 * Makes a ViewPager take the height of the page registered for the selected position, and lets
 * swiping be switched off. Callers register page views by position with addPageView. A page change
 * stores the position and requests layout, and onMeasure then measures that page with unlimited
 * height and forces the pager to exactly that height. If no view is registered for the position,
 * the last measured height is kept, which starts at 0.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CalculationHeightViewPager extends ViewPager {
    private int currentPosition;
    private boolean scrollEnabled = true;
    private int measuredHeight = 0;
    /**
     * Keyed by page position, so adding a view for a position that already has one replaces it.
     */
    private HashMap<Integer,View> pageViews = new LinkedHashMap<>();

    {
        // The height follows the selected page, so a page change measures again.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                requestLayout();
            }
        });
    }

    public CalculationHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public CalculationHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPageView(View view,int position) {
        pageViews.put(position,view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = pageViews.get(currentPosition);
        if (view != null) {
            // UNSPECIFIED lets the page report its full content height instead of being limited by
            // the pager's own bound.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            measuredHeight = h;
        }
        int height = MeasureSpec.makeMeasureSpec(measuredHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!scrollEnabled) {
            // While disabled, the pager consumes the touch without scrolling.
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Nor does a drag that starts over a child view start a page change.
        return scrollEnabled && super.onInterceptTouchEvent(e);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollEnabled = scrollble;
    }
}
