/*
 * Expects the children in the order header, navigation bar, content. onMeasure lays the children
 * out taller than the layout by the header height, and scrollTo limits scrolling to that extra
 * height. The nested scroll callbacks move the layout itself before the scrolling child moves.
 */
package com.evdeza.views.stickynavlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout of header, navigation bar and content. Scrolling the content first scrolls
 * the header away, so the navigation bar sticks at the top; the content then fills the rest.
 */
public class StickyNavLayout extends LinearLayout {
    private ValueAnimator animator;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Uses child 0's measured height, so it is only meaningful after a measure pass; with no
     * children it is 0.
     */
    private int headerHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content is as tall as the screen below the stuck navigation bar.
        if (getChildCount() > 2) {
            View content = getChildAt(2);
            // E.g. a 1000 px layout with a 300 px header and a 100 px bar: the content gets 900,
            // the children are measured in 1300, and the layout still reports the height it was
            // given.
            content.getLayoutParams().height = getMeasuredHeight() - getChildAt(1).getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    getMeasuredHeight() + headerHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy from the nested callbacks, stays between 0 and the
        // header height.
        super.scrollTo(x, Math.max(0, Math.min(headerHeight(), y)));
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Going up, the layout takes the scroll while the header is still partly shown. Going
        // down, it takes the scroll only once the child is back at its own top.
        boolean hideHeader = dy > 0 && getScrollY() < headerHeight();
        boolean showHeader = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHeader || showHeader) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A fling with the header fully shown or fully hidden is left to the child.
        if (getScrollY() <= 0 || getScrollY() >= headerHeight()) {
            return false;
        }
        // A fling within the header settles it fully open or fully closed.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollY(), velocityY > 0 ? headerHeight() : 0).setDuration(200);
        animator.addUpdateListener(new StickyNavScrollListener(this));
        animator.start();
        return true;
    }
}
