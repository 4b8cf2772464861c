/*
 * A scroll listener that asks its RecyclerRefreshLayout to load more whenever a scroll event finds
 * the layout at the bottom with canLoadMore set.
 */
package com.evdeza.papa.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerRefreshScrollListener extends RecyclerView.OnScrollListener {
    final RecyclerRefreshLayout refreshLayout;

    RecyclerRefreshScrollListener(RecyclerRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This is checked on every scroll callback regardless of direction. canLoadMore is the
        // only guard against repeat calls.
        if (refreshLayout.isBottom() && refreshLayout.canLoadMore) {
            // 滚动到底部，触发加载更多
            refreshLayout.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
