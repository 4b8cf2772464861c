/*
 * Lists a room's online users for an invite screen, one page of 100 at a time, leaving out anyone
 * already seated on a mic. Seat data comes from AvRoomDataManager's shared mic queue map, read
 * when the reply arrives rather than when the request is sent.
 */
package com.evdeza.xchat_core.room.presenter;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.model.RoomInviteModel;
import com.evdeza.xchat_core.room.view.IRoomInviteView;

import java.util.ArrayList;
import java.util.List;

public class RoomInvitePresenter extends BaseMvpPresenter<IRoomInviteView> {

    /**
     * Created in the constructor, but getUserOnlineList calls ApiManage directly.
     */
    private RoomInviteModel mRoomInviteModel;

    public RoomInvitePresenter() {
        mRoomInviteModel = new RoomInviteModel();
    }

    /**
     * 拉取在线人数
     * @param page
     */
    public void getUserOnlineList(long roomId, int page) {
        // The page size is fixed at 100. page is passed back to the view in both callbacks so it
        // knows which page the result belongs to.
        ApiManage.requestOnlineUsers(roomId, page, 100, new DataCallback<List<OnlineChatMember>>() {
            @Override
            public void onSuccess(List<OnlineChatMember> list) {
                SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                // If the map is missing or empty, no filtering happens and the list reaches the
                // view as received.
                if (mMicQueueMemberMap != null) {
                    int size = mMicQueueMemberMap.size();
                    if (size > 0) {
                        List<OnlineChatMember> delList = new ArrayList<>();
                        // Each member is compared with every seat. A seat matches when its
                        // userInfoBean userId equals the member's uid as text; for example, uid
                        // 1001 matches userId "1001". Seats without a userInfoBean are skipped.
                        for (OnlineChatMember normalChatMember : list) {
                            for (int i = 0; i < size; i++) {
                                RoomQueueInfo roomQueueInfo =
                                        mMicQueueMemberMap.valueAt(i);
                                if (roomQueueInfo.userInfoBean != null && roomQueueInfo.userInfoBean.userId.equals(String.valueOf(normalChatMember.uid))) {
                                    delList.add(normalChatMember);
                                }
                            }
                        }
                        // Removal waits until the loops are done, so the list is not changed while
                        // it is being iterated. It changes the same list the callback received,
                        // which is then sent to the view.
                        list.removeAll(delList);
                    }
                }
                if (getMvpView() != null) {
                    getMvpView().onRequestMemberByPageSuccess(list, page);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onRequestChatMemberByPageFail(error, page);
                }
            }
        });
    }
}
