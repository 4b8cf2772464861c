/*
 * Tracks whether MessageView's list rests on its last item and whether it should keep following
 * new messages, writing atBottom and userScrolled straight into MessageView. A drag away from the
 * bottom clears both flags. When scrolling stops on the last item, both flags are set and tipView
 * is hidden. When it stops elsewhere, the list either scrolls back to the end (while userScrolled
 * is still true) or shows tipView if messages are pending.
 */
package com.evdeza.papa.avroom.widget;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class MessageViewScrollListener extends RecyclerView.OnScrollListener {
    final MessageView messageView;

    MessageViewScrollListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Acts only on a drag that starts at the bottom. Clearing userScrolled here stops a later
        // idle state from snapping the list back to the end.
        if (messageView.atBottom && (newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
            Log.e("MessageView", "onScrollStateChanged: SCROLL_STATE_DRAGGING");
            messageView.atBottom = false;
            if (messageView.userScrolled) {
                messageView.userScrolled = false;
                if (messageView.pendingMessages.size() > 0) {
                    messageView.tipView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Log.e("MessageView", "onScrollStateChanged: SCROLL_STATE_IDLE");
            // NO_POSITION, for example when no item is fully visible, resets both flags and skips
            // the checks below.
            int lastVisiblePosition = messageView.layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition == RecyclerView.NO_POSITION) {
                messageView.atBottom = false;
                messageView.userScrolled = false;
                return;
            }
            // The index of the last item, clamped to 0 when the adapter is empty.
            int lastVisibleIndex = messageView.adapter.getItemCount() - 1;
            if (lastVisibleIndex < 0) {
                lastVisibleIndex = 0;
            }
            // For example, with 10 items and item 9 fully visible, the list counts as at the
            // bottom.
            if (lastVisiblePosition == lastVisibleIndex) {
                messageView.atBottom = true;
                messageView.userScrolled = true;
                messageView.tipView.setVisibility(View.GONE);
                Log.e("MessageView", "onScrollStateChanged: stop scrolling");
            } else {
                // userScrolled still true means the list stopped short while following, so it
                // scrolls to the last item again.
                if (messageView.userScrolled) {
                    Log.e("MessageView", "onScrollStateChanged: ready to scroll again");
                    recyclerView.smoothScrollToPosition(lastVisibleIndex);
                } else {
                    Log.e("MessageView", "onScrollStateChanged: no need to scroll");
                    if (messageView.pendingMessages.size() > 0) {
                        messageView.tipView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
