/*
 * Scroll listener that shows the fragment's category bar once the list has scrolled to or past the
 * last remembered item of view type 2, and hides it otherwise.
 */
package com.evdeza.papa.home.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class IndexScrollListener extends RecyclerView.OnScrollListener {
    final HomeIndexFragment fragment;

    IndexScrollListener(HomeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // The position is remembered whenever a type 2 item is first visible; selectedIndex
            // keeps its last value while other types are on top.
            if (this.fragment.indexAdapter.getItemViewType(firstVisibleItemPosition) == 2) {
                this.fragment.selectedIndex = firstVisibleItemPosition;
            }
            // Example: with selectedIndex 4, a first visible position of 3 gives GONE and 5 gives
            // VISIBLE; a selectedIndex of -1 always hides the bar.
            this.fragment.categoryRecycler.setVisibility((this.fragment.selectedIndex != -1 && firstVisibleItemPosition >= this.fragment.selectedIndex) ? View.VISIBLE : View.GONE);
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
