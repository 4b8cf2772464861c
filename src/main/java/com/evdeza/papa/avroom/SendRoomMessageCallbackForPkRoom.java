/*
 * Gets the result of sending a PK room text message and only logs it: an info line on success, and
 * an error line with the returned error text on failure.
 */
package com.evdeza.papa.avroom;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.orhanobut.logger.Logger;

class SendRoomMessageCallbackForPkRoom implements DataCallback<String> {

    final PkRoomBottomActions actions;

    SendRoomMessageCallbackForPkRoom(PkRoomBottomActions actions) {
        this.actions = actions;
    }

    @Override
    public void onSuccess(String data) {
        Logger.i("发送房间信息成功:");
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        Logger.e("发送房间信息失败:" + errorMessage);
    }
}
