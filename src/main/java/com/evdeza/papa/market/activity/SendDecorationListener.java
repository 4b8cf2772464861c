/*
 * Confirm-dialog callback that sends the decoration, by id, to the activity's chosen user through
 * the presenter once the user confirms.
 */
package com.evdeza.papa.market.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.room.bean.RoomInfo;

class SendDecorationListener implements ConfirmDialog.ConfirmDialogCallback {

    final ShoppingMallActivity activity;

    final Decoration decoration;

    SendDecorationListener(ShoppingMallActivity activity, Decoration decoration) {
        this.activity = activity;
        this.decoration = decoration;
    }

    @Override
    public void onConfirm() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The third argument is the current room's uid only when the activity wants a room message
        // and a room exists, else 0; the last is 1 inside a hall room and 0 otherwise.
        activity.getPresenter().sendDecoration(decoration.id,
                activity.userInfo,
                activity.sendRoomMessage && roomInfo != null ? roomInfo.getUid() : 0,
                activity.inHallRoom ? 1 : 0);
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
