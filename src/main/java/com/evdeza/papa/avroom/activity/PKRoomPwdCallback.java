/*
 * Handles the room password dialog for PKRoomActivity. An empty entry only shows a toast asking
 * for the room password and leaves the dialog open. A non-empty entry asks the presenter to enter
 * the room with that password and the activity's followUid. Cancelling dismisses the dialog and
 * closes the activity.
 */
package com.evdeza.papa.avroom.activity;

import android.text.TextUtils;

import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.xchat_core.room.bean.RoomInfo;

class PKRoomPwdCallback implements InputPwdDialogFragment.OnPwdInputListener {

    private final PKRoomActivity activity;
    private final RoomInfo roomInfo;

    PKRoomPwdCallback(PKRoomActivity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onConfirm(String content) {
        if (TextUtils.isEmpty(content)) {
            activity.toast("请输入房间密码");
        } else {
            activity.getPresenter().userRoomIn(roomInfo, content, activity.followUid);
        }
    }

    @Override
    public void onCancel() {
        activity.pwdDialog.dismiss();
        activity.finish();
    }
}
