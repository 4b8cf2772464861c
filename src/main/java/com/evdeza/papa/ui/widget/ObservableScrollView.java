/*
 * A NestedScrollView that passes every scroll position change, with the old and new coordinates,
 * to one optional listener.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    // 定义接口
    public interface ScrollViewListener {
        /**
         * Receives the view itself with the new and old x and y scroll offsets.
         */
        void onScrollChanged2(NestedScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null stops the notifications.
     */
    private ScrollViewListener scrollViewListener = null;

    /**
     * 当滚动的时候将滚动的坐标通知给接口的实现者
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            // The super call runs first, so the view's own scroll handling is done before the
            // listener is told.
            scrollViewListener.onScrollChanged2(this, x, y, oldX, oldY);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
