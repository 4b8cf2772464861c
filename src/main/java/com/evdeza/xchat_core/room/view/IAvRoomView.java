/*
 * Callbacks for entering, loading and leaving an audio/video room. They cover a blocked-entry
 * screen, room-info results, entry results with an error code, action-dialog errors and the online
 * user count.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.RoomInfo;

public interface IAvRoomView extends MvpView {

    void showBlackEnterRoomView();

    void requestRoomInfoFailView(String error);

    void requestRoomInfoSuccessView(RoomInfo roomInfo);

    void exitRoom(RoomInfo roomInfo);

    void onGetActionDialogError(String error);

    void enterRoomSuccess();

    void enterRoomFail(int code, String error);

    void onRoomOnlineNumberSuccess(int num);
}
