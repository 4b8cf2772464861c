/*
 * Turns pull gestures on a contribution page into requests: refresh restarts at page 1 and
 * load-more fetches the next page. Whenever no request is sent, it closes the indicator itself,
 * because no response will arrive to close it.
 */
package com.evdeza.papa.avroom.fragment;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class RoomContributeRefreshListener implements OnRefreshLoadMoreListener {
    final RoomContributeFragment fragment;

    RoomContributeRefreshListener(RoomContributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline, the load-more indicator is closed right away.
        if (!NetworkUtil.isNetAvailable(fragment.fragmentContext)) {
            fragment.refreshLayout.finishLoadMore();
            return;
        }
        // With no rows loaded there is no first page to continue from, so the request is skipped.
        if (ListUtils.isEmpty(fragment.adapter.getData())) {
            fragment.refreshLayout.finishLoadMore();
        } else {
            fragment.loadRanking();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the refresh indicator is closed at once.
        if (!NetworkUtil.isNetAvailable(fragment.fragmentContext)) {
            fragment.refreshLayout.finishRefresh();
            return;
        }
        fragment.refreshRankings();
    }
}
