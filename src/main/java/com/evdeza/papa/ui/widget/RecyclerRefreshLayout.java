/*
 * Adds load-more to pull-to-refresh by finding the RecyclerView child after inflation and
 * attaching a RecyclerRefreshScrollListener that is handed this layout. isBottom, canLoadMore and
 * loadMore are package-visible for that listener. loadMore clears canLoadMore before notifying, so
 * the host must call loadMoreComplete when its load ends, or the end of the list never asks again.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout around a RecyclerView that also asks for more when the list is
 * scrolled to its end.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Cleared while a load is running, so the bottom of the list asks only once.
     */
    boolean canLoadMore = true;
    private RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;

    public RecyclerRefreshLayout(Context context) {
        super(context);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are searched; if there are several RecyclerViews,
        // each gets a listener but recyclerView keeps the last one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
                recyclerView.addOnScrollListener(new RecyclerRefreshScrollListener(this));
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Lets the end of the list ask for more again.
     */
    public void loadMoreComplete() {
        canLoadMore = true;
    }

    boolean isBottom() {
        // canScrollVertically(1) is false when the list cannot move further down, which also holds
        // for a list too short to scroll; with no RecyclerView found, this is always false.
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }

    void loadMore() {
        // The flag is cleared before the listener runs, so a listener that finishes at once and
        // calls loadMoreComplete leaves the flag set again.
        canLoadMore = false;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
