/*
 * Starts a new recent contacts query when the user pulls to refresh; RecentContactsCallback2 stops
 * the spinner once the query answers.
 */
package com.evdeza.papa.ui.im.recent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecentContactsFragment fragment;

    RefreshListener(RecentContactsFragment recentContactsFragment) {
        this.fragment = recentContactsFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecentContacts();
    }
}
