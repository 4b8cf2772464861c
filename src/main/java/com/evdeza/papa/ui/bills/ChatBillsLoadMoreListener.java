/*
 * Load-more callback for the chat bills list: each request bumps the activity's shared page
 * counter by one, then asks the activity to load that page.
 */
package com.evdeza.papa.ui.bills;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ChatBillsLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    final ChatBillsActivity activity;

    ChatBillsLoadMoreListener(ChatBillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        activity.page = activity.page + 1;
        activity.loadData();
    }
}
