/*
 * Callbacks for entering, loading and leaving a PK room. They match IPersonRoomView one for one.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.RoomInfo;

public interface IPkRoomView extends MvpView {

    void showBlackEnterRoomView();

    void requestRoomInfoFailView(String error);

    void requestRoomInfoSuccessView(RoomInfo roomInfo);

    void exitRoom(RoomInfo roomInfo);

    void enterRoomSuccess();

    void enterRoomFail(int code, String error);

    void onRoomOnlineNumberSuccess(int num);
}
