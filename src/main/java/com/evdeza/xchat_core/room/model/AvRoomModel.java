/*
 * Handles entering and leaving the room the user is in, using AvRoomDataManager.mCurrentRoomInfo
 * as the single record of that room. enterRoom hands the chat room id to the IM manager and
 * returns its observable, which callers chain into mic loading. exitRoom tears down local state
 * before it reports the quit to the server. getNormalChatMember fetches the room's managers and
 * writes them into the IM manager only if the user is still in the same room.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;

import io.reactivex.Observable;

/**
 * 进出房间：云信聊天室、声网频道与服务器的房间状态
 */
public class AvRoomModel extends BaseMvpModel {

    /**
     * 进入房间的聊天室（房间信息已由 userroom/inV2 取得）
     */
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int retryCount) {
        // retryCount is passed through untouched; PersonRoomPresenter passes 0.
        return IMNetEaseManager.get().enterChatRoom(roomId, retryCount);
    }

    /**
     * 退出当前房间：先在本地离开（聊天室、声网、麦位轮询、房间数据），再通知服务器（userroom/outV2）。
     * 不在房间时直接成功。callback 可为 null
     */
    public void exitRoom(DataCallback<String> callback) {
        // The room is read before release() so that its owner uid is still at hand for the quit
        // request at the end.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        // All local steps are called before the server request is started; only the server
        // notification is asynchronous.
        MicApiInfoManager.getInstance().stopPollingMic();
        IMNetEaseManager.get().exitChatRoom();
        RtcEngineManager.get().leaveChannel();
        AvRoomDataManager.get().release();
        CharmValueManager.getInstance().clearCharmValue();
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The server gets the saved owner uid and the current uid. Success or failure reaches only
        // callback, which is handed on as given, null included.
        ApiManage.quitUserRoom(roomInfo.getUid(), uid, callback);
    }

    /**
     * 拉取房间的固定成员（管理员），roomId 为聊天室 id
     */
    public void getNormalChatMember(String roomId, long uid) {
        // Nothing is fetched outside a room. The request is keyed by the owner uid, while roomId
        // only names the chat room the list is written to.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        ApiManage.getRoomManagerList(roomInfo.getUid(), new DataCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data) {
                // 期间换了房间则丢弃
                RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
                // Owner uids are compared because roomInfo was captured when the request started.
                // A failed fetch leaves the current manager list as it was.
                if (current != null && current.getUid() == roomInfo.getUid()) {
                    IMNetEaseManager.get().updateRoomManagers(roomId, data);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }
}
