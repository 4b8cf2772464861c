package com.evdeza.papa.avroom.activity;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.evdeza.papa.libcommon.util.ListUtils;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.e.d_2;

class RoomInviteRefreshListener implements d_2 {
    final RoomInviteActivity activity;

    RoomInviteRefreshListener(RoomInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h refreshLayout) {
        if (!NetworkUtil.isNetAvailable(activity)) {
            this.activity.refreshLayout.j();
        } else if (ListUtils.isEmpty(this.activity.adapter.getUserList())) {
            this.activity.refreshLayout.j();
        } else {
            this.activity.loadData();
        }
    }

    @Override
    public void b(h refreshLayout) {
        if (!NetworkUtil.isNetAvailable(this.activity)) {
            this.activity.refreshLayout.b(500);
        } else {
            this.activity.refreshData();
        }
    }
}
