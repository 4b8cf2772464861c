/*
 * Tracks whether the list in BoxLuckByIndexActivity is at its top by writing the activity's atTop
 * flag on every scroll event. Reaching the first row also hides goNewText, and this listener never
 * shows it again.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class BoxLuckByIndexScrollListener extends RecyclerView.OnScrollListener {
    final BoxLuckByIndexActivity activity;

    BoxLuckByIndexScrollListener(BoxLuckByIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.layoutManager.findFirstVisibleItemPosition() == 0) {
            activity.atTop = true;
            activity.goNewText.setVisibility(View.GONE);
        } else {
            activity.atTop = false;
        }
    }
}
