/*
 * Fetches a user's room through ApiManage.getRoomGet and rebroadcasts the outcome to
 * IRoomCoreClient listeners through notifyClients. Both public methods issue the same request
 * keyed by uid as a string. They differ only in their event names, and in requestRoomInfo passing
 * the caller's pageType to listeners alongside the RoomInfo.
 */
package com.evdeza.xchat_core.room;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 房间信息的获取
 */
public class RoomCoreImpl extends BaseCore implements IRoomCore {

    public RoomCoreImpl() {
        CoreManager.addClient(this);
    }

    @Override
    public void getUserRoom(long uid) {
        ApiManage.getRoomGet(String.valueOf(uid), new DataCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String message) {
                notifyClients(IRoomCoreClient.class, "onGetUserRoomFail", message);
            }

            @Override
            public void onSuccess(RoomInfo data) {
                notifyClients(IRoomCoreClient.class, "onGetUserRoom", data);
            }
        });
    }

    @Override
    public void requestRoomInfo(long uid, int pageType) {
        ApiManage.getRoomGet(String.valueOf(uid), new DataCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String message) {
                notifyClients(IRoomCoreClient.class, "onGetRoomInfoFail", message);
            }

            @Override
            public void onSuccess(RoomInfo data) {
                // pageType is never sent to the server; it is only echoed back so a listener can
                // tell which page asked for this room, for example a caller passing 1 receives
                // onGetRoomInfo(data, 1).
                notifyClients(IRoomCoreClient.class, "onGetRoomInfo", data, pageType);
            }
        });
    }

}
