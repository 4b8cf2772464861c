/*
 * Callback contract for a room-list screen. Room pages arrive with their start offset, and
 * failures arrive with a numeric code and a message, alongside the opened room and the user's own
 * room.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IHomePersonalRoomView extends MvpView {

    void requestRoomsSuccess(List<HomeRoom> list, int start);

    void requestRoomsFaile(int code, String msg);

    void requestOpenRoomSuccess(RoomInfo roomInfo);

    void inMyselfRoomSuccess(long uid);

    void showFaileInfo(String msg);
}
