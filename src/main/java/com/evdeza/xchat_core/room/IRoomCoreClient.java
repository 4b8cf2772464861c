/*
 * Callback interface for room queries: a user's room, a room's info, its consumption list and its
 * top three users, each paired with a failure callback. onRoomGetTopThreeFail is the only one that
 * carries no error text.
 */
package com.evdeza.xchat_core.room;

import com.evdeza.xchat_core.room.bean.RoomContributeUserInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IRoomCoreClient extends ICoreClient {

    void onGetUserRoom(RoomInfo roomInfo);

    void onGetUserRoomFail(String error);

    /**
     * pageType is the one given to requestRoomInfo.
     */
    void onGetRoomInfo(RoomInfo roomInfo, int pageType);

    void onGetRoomInfoFail(String error);

    void onGetRoomConsumeList(List<RoomContributeUserInfo> list);

    void onGetRoomConsumeListFail(String error);

    void onRoomGetTopThree(List<UserInfo> list);

    void onRoomGetTopThreeFail();
}
