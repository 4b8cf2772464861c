/*
 * Routes taps on attention-list rows back to AttentionListActivity: a row tap opens that user's
 * profile, while the find action shows a waiting dialog, records the user's uid on the activity
 * and asks the room core for that user's room, leaving the outcome to the activity's room
 * callbacks.
 */
package com.evdeza.papa.ui.relation;

import com.evdeza.papa.ui.relation.adapter.AttentionListAdapter;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.xchat_core.room.IRoomCore;
import com.evdeza.xchat_core.user.bean.AttentionInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class AttentionItemListener implements AttentionListAdapter.AttentionActionListener {
    final AttentionListActivity activity;

    AttentionItemListener(AttentionListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFindHimClick(AttentionInfo item) {
        if (null != item){
            activity.getDialogManager().showProgressDialog(activity, "请稍后...");
            // Kept on the activity so onGetUserRoom can pass it to AVRoomActivity.start next to
            // the room's uid.
            activity.targetUid = item.getUid();
            CoreManager.getCore(IRoomCore.class).getUserRoom(activity.targetUid);
        }
    }

    @Override
    public void onItemClick(AttentionInfo item) {
        UserInfoByNewActivity.start(activity.activity, item.getUid());
    }
}
