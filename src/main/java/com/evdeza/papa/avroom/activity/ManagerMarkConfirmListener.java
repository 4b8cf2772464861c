/*
 * Confirm callback that asks RoomManagerListActivity's presenter to apply the activity's current
 * markType to one user in the activity's room. The user's uid is sent as a string. Cancelling does
 * nothing.
 */
package com.evdeza.papa.avroom.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.user.bean.UserInfo;

class ManagerMarkConfirmListener implements ConfirmDialog.ConfirmDialogCallback {
    final RoomManagerListActivity activity;
    final UserInfo info;

    ManagerMarkConfirmListener(RoomManagerListActivity activity, UserInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onConfirm() {
        this.activity.getMvpPresenter().markManagerList(this.activity.roomInfo.getUid(), "" + this.info.getUid(), this.activity.markType);
    }

    @Override
    public void onCancel() {

    }
}
