/*
 * Updates a room's notice text through ApiManage and tells an IRoomNoticeView whether it worked.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.view.IRoomNoticeView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class RoomNoticePresenter extends BaseMvpPresenter<IRoomNoticeView> {

    public void settingRoomNotice(RoomInfo roomInfo, String approve) {
        if (roomInfo != null) {
            // Sends the room id, the room owner's uid, the current user's uid and the new text in
            // approve. On success the view always gets the fixed text 修改成功, not the server reply.
            ApiManage.updateRoomNotice(roomInfo.getRoomId(), roomInfo.getUid(), CoreManager.getService(IAuthCore.class).getCurrentUid(), approve, new DataCallback<String>() {
                @Override
                public void onFail(int code, String message) {
                    if (getMvpView() != null) {
                        getMvpView().settingNoticeFaile(message);
                    }
                }

                @Override
                public void onSuccess(String data) {
                    if (getMvpView() != null) {
                        getMvpView().settingNoticeSuccess("修改成功");
                    }
                }
            });
        } else {
            // With no room, no request is made and the view gets a failure with an empty message.
            getMvpView().settingNoticeFaile("");
        }

    }
}
