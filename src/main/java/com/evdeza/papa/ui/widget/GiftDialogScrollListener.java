/*
 * Keeps the GiftDialog page indicator in step with its list. On every scroll state change, the
 * first visible position from a LinearLayoutManager is passed to selectIndicator.
 */
package com.evdeza.papa.ui.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class GiftDialogScrollListener extends RecyclerView.OnScrollListener {
    final GiftDialog giftDialog;

    GiftDialogScrollListener(GiftDialog giftDialog) {
        this.giftDialog = giftDialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutMannager = recyclerView.getLayoutManager();
        // Any other layout manager, or none at all, leaves the indicator unchanged.
        if (layoutMannager instanceof LinearLayoutManager) {
            int positon = ((LinearLayoutManager) layoutMannager).findFirstVisibleItemPosition();
            this.giftDialog.selectIndicator(positon);
        }
        super.onScrollStateChanged(recyclerView, newState);
    }
}
