/*
 * Keeps a GiftDialogByPkRoom's indicator in step with its gift list: on every scroll state change
 * it passes the first visible item position to setIndicatorSelected.
 */
package com.evdeza.papa.ui.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class GiftRoomScrollListener extends RecyclerView.OnScrollListener {
    final GiftDialogByPkRoom room;

    GiftRoomScrollListener(GiftDialogByPkRoom giftDialogByPkRoom) {
        this.room = giftDialogByPkRoom;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are updated too; any other
        // layout manager gets no update.
        if (layoutManager instanceof LinearLayoutManager) {
            this.room.setIndicatorSelected(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
        }
        super.onScrollStateChanged(recyclerView, i);
    }
}
