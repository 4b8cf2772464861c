package com.evdeza.papa.avroom.fragment;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.evdeza.papa.libcommon.util.ListUtils;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.e.d_2;

class RoomContributeRefreshListener implements d_2 {
    final RoomContributeFragment fragment;

    RoomContributeRefreshListener(RoomContributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h refreshLayout) {
        if (!NetworkUtil.isNetAvailable(fragment.fragmentContext)) {
            fragment.refreshLayout.j();
            return;
        }
        if (ListUtils.isEmpty(fragment.adapter.getData())) {
            fragment.refreshLayout.j();
        } else {
            fragment.loadRanking();
        }
    }

    @Override
    public void b(h refreshLayout) {
        if (!NetworkUtil.isNetAvailable(fragment.fragmentContext)) {
            fragment.refreshLayout.k();
            return;
        }
        fragment.refreshRankings();
    }
}
