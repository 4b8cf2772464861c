/*
 * Swipe-to-refresh handler that asks the HomePlayWithFragment presenter to request play-with data
 * again, passing 0.
 */
package com.evdeza.papa.home.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class PlayWithRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomePlayWithFragment fragment;

    PlayWithRefreshListener(HomePlayWithFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.getPresenter().requestPlayWith(0);
    }
}
