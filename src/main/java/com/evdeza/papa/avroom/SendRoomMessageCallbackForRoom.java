/*
 * Gets the result of sending a room text message. It writes an info log on success and an error
 * log with the returned error text on failure, and does nothing else.
 */
package com.evdeza.papa.avroom;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.orhanobut.logger.Logger;

class SendRoomMessageCallbackForRoom implements DataCallback<String> {

    final RoomBottomActions actions;

    SendRoomMessageCallbackForRoom(RoomBottomActions actions) {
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
