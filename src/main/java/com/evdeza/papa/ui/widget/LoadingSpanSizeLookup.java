/*
 * SpanSizeLookup for a GridLayoutManager over a LoadingAdapter; it asks
 * LoadingAdapter.isLoadMoreItem about each position.
 */
package com.evdeza.papa.ui.widget;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The loading row of a LoadingAdapter spans the whole grid; every other row takes one span.
 */
class LoadingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LoadingAdapter adapter;
    final GridLayoutManager layoutManager;

    LoadingSpanSizeLookup(LoadingAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read on every call, so with three columns the loading row gets 3, and
        // it follows later changes.
        return LoadingAdapter.isLoadMoreItem(adapter, position) ? layoutManager.getSpanCount() : 1;
    }
}
