/*
 * Confirm callback for removing a user from the room blacklist. It reads the user at the stored
 * position from the activity's adapter and asks the presenter to remove that uid for the
 * activity's room.
 */
package com.evdeza.papa.avroom.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.user.bean.UserInfo;

class RemoveBlackConfirmListener implements ConfirmDialog.ConfirmDialogCallback {
    final BlackListItemClickListener outer;
    final int position;

    RemoveBlackConfirmListener(BlackListItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The item is read at confirm time, so the position must still point to the same user.
        this.outer.activity.getMvpPresenter().removeRoomBlack(this.outer.activity.roomUid, ((UserInfo)this.outer.activity.adapter.getItem(position)).getUid());
    }

    @Override
    public void onCancel() {

    }
}
