/*
 * getItemOffsets works out each item's margins from its adapter position. The span count from a
 * GridLayoutManager (1 otherwise) gives its column, and a LinearLayoutManager's orientation
 * decides which spacing runs across the spans. The across spacing is split between neighbours so
 * that every column gives up the same total width.
 */
package com.evdeza.papa.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a list or grid: horizontalSpacing between columns,
 * verticalSpacing between rows. includeEdge also puts the gaps around the outside.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed have no adapter position and keep whatever offsets outRect already
        // holds.
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The column is position % spanCount, which assumes every item fills one span; span-size
        // lookups are not read.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // GridLayoutManager extends LinearLayoutManager, so horizontal grids are turned as well.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        // Across the spans ("columns") and along the lines ("rows"); a horizontal list turns both.
        int across = horizontal ? verticalSpacing : horizontalSpacing;
        int along = horizontal ? horizontalSpacing : verticalSpacing;
        int column = position % spanCount;
        int acrossStart, acrossEnd, alongStart = 0, alongEnd = 0;
        if (includeEdge) {
            // With edges, for across = 30 and 3 spans, columns get 30/10, 20/20 and 10/30. Every
            // gap and both edges are then 30, and each item gives up 40.
            acrossStart = across - column * across / spanCount;
            acrossEnd = (column + 1) * across / spanCount;
            // Only the first line gets a leading gap, and every item gets a trailing one, so the
            // far edge is spaced too.
            if (position < spanCount) alongStart = along;
            alongEnd = along;
        } else {
            // Without edges, the same example gives 0/20, 10/10 and 20/0. Inner gaps are 30, the
            // edges 0, and each item gives up 20.
            acrossStart = column * across / spanCount;
            acrossEnd = across - (column + 1) * across / spanCount;
            // Every line except the first gets the gap before it.
            if (position >= spanCount) alongStart = along;
        }
        // In a horizontal list, across becomes top and bottom and along becomes left and right.
        if (horizontal) {
            outRect.set(alongStart, acrossStart, alongEnd, acrossEnd);
        } else {
            outRect.set(acrossStart, alongStart, acrossEnd, alongEnd);
        }
    }
}
