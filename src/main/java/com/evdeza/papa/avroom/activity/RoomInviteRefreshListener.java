/*
 * Drives pull-to-refresh and load-more for RoomInviteActivity. Without a network, both gestures
 * end at once. Load-more also ends when the adapter has no members, so paging only extends an
 * existing list. Otherwise loadData or refreshData does the fetch.
 */
package com.evdeza.papa.avroom.activity;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class RoomInviteRefreshListener implements OnRefreshLoadMoreListener {
    final RoomInviteActivity activity;

    RoomInviteRefreshListener(RoomInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!NetworkUtil.isNetAvailable(activity)) {
            this.activity.refreshLayout.finishLoadMore();
        } else if (ListUtils.isEmpty(this.activity.adapter.getMembers())) {
            this.activity.refreshLayout.finishLoadMore();
        } else {
            this.activity.loadData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!NetworkUtil.isNetAvailable(this.activity)) {
            // When offline, the refresh indicator closes after a 500 ms delay.
            this.activity.refreshLayout.finishRefresh(500);
        } else {
            this.activity.refreshData();
        }
    }
}
