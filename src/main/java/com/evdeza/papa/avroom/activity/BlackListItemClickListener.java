/*
 * Handles a tap on a child view of a room blacklist row by asking for confirmation before that
 * user is removed from the blacklist.
 */
package com.evdeza.papa.avroom.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.xchat_core.user.bean.UserInfo;

class BlackListItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final RoomBlackListActivity activity;

    BlackListItemClickListener(RoomBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The nickname is read from the adapter at the tapped position, and the same position goes
        // to RemoveBlackConfirmListener.
        activity.getDialogManager().showOkCancelDialog("是否将" + ((UserInfo)activity.adapter.getItem(position)).getNick() + "移除黑名单列表？", true, new RemoveBlackConfirmListener(this, position));
    }
}
