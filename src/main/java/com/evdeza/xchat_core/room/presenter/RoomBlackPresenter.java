/*
 * Loads a room's blacklist page by page and removes users from it, passing each outcome to an
 * IRoomBlackView if one is attached.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.RoomBlackResponse;
import com.evdeza.xchat_core.room.view.IRoomBlackView;

public class RoomBlackPresenter extends BaseMvpPresenter<IRoomBlackView> {

    /**
     * Fixed page size sent with every blacklist query; the caller chooses only the page number.
     */
    private final int PAGE_SIZE = 500;

    public RoomBlackPresenter() {
    }

    public void getRoomBlackList(long roomUid, int page) {
        ApiManage.getRoomBlackList(roomUid, page, PAGE_SIZE, new DataCallback<RoomBlackResponse>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().queryBlackListFail(code, message);
                }
            }

            @Override
            public void onSuccess(RoomBlackResponse data) {
                // A success whose list is null is not reported to the view, neither as success nor
                // as failure.
                if (getMvpView() != null && data.list != null) {
                    getMvpView().queryBlackListSuccess(data.list);
                }
            }
        });
    }

    public void removeRoomBlack(long roomUid, long uid) {
        // roomUid names the room and uid names the user taken off its blacklist. The reply string
        // is not used; the view only learns that the removal worked.
        ApiManage.roomRemoveBlack(roomUid, uid, new DataCallback<String>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().removeBlackListFaile(code, message);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (getMvpView() != null) {
                    getMvpView().removeBlackListSuccess();
                }
            }
        });
    }
}
