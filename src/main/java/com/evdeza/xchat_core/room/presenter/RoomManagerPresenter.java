/*
 * Loads a room's manager list and removes a manager, reporting both results to an IRoomManagerView
 * when one is attached.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.view.IRoomManagerView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

public class RoomManagerPresenter extends BaseMvpPresenter<IRoomManagerView> {



    public RoomManagerPresenter() {
    }

    public void queryManagerList(long roomUid) {
        // The list from the server is passed on as it is, with no null check here.
        ApiManage.getRoomManagerList(roomUid, new DataCallback<List<UserInfo>>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().queryManagerListFail(code, message);
                }
            }

            @Override
            public void onSuccess(List<UserInfo> userInfoList) {
                if (getMvpView() != null) {
                    getMvpView().queryManagerListSuccess(userInfoList);
                }
            }
        });
    }

    public void markManagerList(long roomUid, String account, long uid) {
        // Calls removeRoomManager with the room, account and uid. The reply string is not used; on
        // success the view gets the account back so it can find the entry to update.
        ApiManage.removeRoomManager(roomUid, account, uid, new DataCallback<String>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().markManagerListFail(code, message);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().markManagerListSuccess(account);
                }
            }
        });
    }
}
