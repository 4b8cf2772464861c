/*
 * Fetches one page of a room's online members and hands the result to the attached
 * IUserOnlineView. The requested page number is echoed back with both the success and the failure
 * call, so the view can match each response to the page it asked for.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.view.IUserOnlineView;

import java.util.List;

public class UserOnlinePresenter extends BaseMvpPresenter<IUserOnlineView> {

    public void getUserOnlineList(long roomId, final int page, int pageSize) {
        ApiManage.requestOnlineUsers(roomId, page, pageSize, new DataCallback<List<OnlineChatMember>>() {

            @Override
            public void onSuccess(List<OnlineChatMember> data) {
                // The result is dropped if the view detached before the response arrived.
                if (getMvpView() != null) {
                    getMvpView().onRequestOnlineUsersSuccess(data, page);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onRequestOnlineUsersFail(error, page);
                }
            }
        });
    }
}
