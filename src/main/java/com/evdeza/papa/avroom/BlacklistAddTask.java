package com.evdeza.papa.avroom;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;

/**
 * Confirm-dialog listener that adds a user to the current room's blacklist once the owner
 * confirms.
 */
final class BlacklistAddTask extends ConfirmDialog.CommonDialogListener {


    final String roomId;
    final String targetUid;

    BlacklistAddTask(String roomId, String targetUid) {
        this.roomId = roomId;
        this.targetUid = targetUid;
    }

    @Override
    public void execute() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The request uses the current room's getUid(), not roomId; roomId and the presence of a
        // current room decide whether the request is sent.
        if (roomId != null && roomInfo != null) {
            // Throws NumberFormatException if targetUid is not a decimal number.
            long targetUidLong = Long.parseLong(targetUid);
            ApiManage.roomAddBlack(roomInfo.getUid(), targetUidLong, new AddBlacklistCallback(BlacklistAddTask.this));
        }
    }
}
