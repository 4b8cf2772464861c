// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh, not served here): a layout that holds one
// content view, refreshes when the content is pulled down past the header, and loads more when it is pulled up
// past the footer (or, with auto load-more, when the content is scrolled to its end).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private View content;
    private View header;
    private View footer;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshLoadMoreListener listener;
    private final int touchSlop;
    private float downY;
    private int dragging; // 1 pulling down, -1 pulling up
    private int offset; // > 0 header shown, < 0 footer shown
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        if (enableAutoLoadMore && content != null && !loading && !refreshing && listener != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(getContext(), this).getView()
                : new MaterialHeader(getContext());
        footer = sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this).getView()
                : new ClassicsFooter(getContext());
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        if (content != null) {
            content.layout(0, 0, w, h);
            content.setTranslationY(offset > 0 && !enableHeaderTranslationContent ? 0 : offset);
        }
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), w, offset);
        if (footer != null) footer.layout(0, h + offset, w, h + offset + footer.getMeasuredHeight());
    }

    /**
     * Every change of offset is an instant jump made by a new layout pass, while the library
     * animates the header and footer back to their resting places.
     */
    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only this layout's own touch events start a pull; the library also takes part in nested
        // scrolling, which this stub does not.
        return startDrag(ev);
    }

    /** Starts a pull down when the content is at its top, or a pull up when it is at its end. */
    private boolean startDrag(MotionEvent ev) {
        if (content == null || refreshing || loading) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1)) dragging = 1;
            else if (dy < -touchSlop && !content.canScrollVertically(1) && listener != null) dragging = -1;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        startDrag(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) return true;
                int dy = (int) ((ev.getY() - downY) / 2);
                setOffset(dragging > 0 ? Math.max(0, dy) : Math.min(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging > 0 && offset >= header.getMeasuredHeight()) startRefresh();
                else if (dragging < 0 && -offset >= footer.getMeasuredHeight()) startLoadMore();
                else if (!refreshing && !loading) setOffset(0);
                dragging = 0;
                return true;
        }
        return true;
    }

    /**
     * Header and footer views are only moved here; the library also calls their state methods such
     * as onStartAnimator and onFinish, which this stub never does.
     */
    private void startRefresh() {
        refreshing = true;
        setOffset(header.getMeasuredHeight());
        if (listener != null) listener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        setOffset(-footer.getMeasuredHeight());
        if (listener != null) listener.onLoadMore(this);
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Hides the header after delayed ms. */
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                setOffset(0);
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /** Hides the footer after delayed ms. */
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (loading) {
                loading = false;
                setOffset(0);
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }
}
