/*
 * Scroll listener that shows the fragment's tag layout once the list has scrolled to or past the
 * last remembered item of view type 3, and hides it otherwise.
 */
package com.evdeza.papa.home.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class PlayWithScrollListener extends RecyclerView.OnScrollListener {
    final HomePlayWithFragment fragment;

    PlayWithScrollListener(HomePlayWithFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // The position is remembered whenever a type 3 item is first visible; selectedTag
            // keeps its last value while other types are on top.
            if (this.fragment.playWithAdapter.getItemViewType(firstVisibleItemPosition) == 3) {
                this.fragment.selectedTag = firstVisibleItemPosition;
            }
            // Example: with selectedTag 2, a first visible position of 1 gives GONE and 2 gives
            // VISIBLE; a selectedTag of -1 always hides the layout.
            this.fragment.tagLayout.setVisibility((this.fragment.selectedTag != -1 && firstVisibleItemPosition >= this.fragment.selectedTag) ? View.VISIBLE : View.GONE);
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
