/*
 * Drives the current user's own room from the home screen. requestOpenRoom looks up the room for
 * the logged-in uid: a valid room goes straight to the view, and otherwise openRoom asks the
 * server to put the user into their own room. requestExitRoom leaves the current room through
 * AvRoomModel and runs openRoom only if that succeeds. requestRooms loads one page of personal
 * rooms and passes the page number back with the result. Every callback checks the view for null,
 * because the view may be detached before the reply arrives.
 */
package com.evdeza.xchat_core.home.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.view.IHomePersonalRoomView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class HomePersonalRoomPresenter extends BaseMvpPresenter<IHomePersonalRoomView> {

    /**
     * Used only by requestExitRoom and created once for each presenter.
     */
    private final AvRoomModel avRoomModel;

    public HomePersonalRoomPresenter(){
        avRoomModel = new AvRoomModel();
    }

    private void openRoom(){
        // The uid is read once and captured, so both the request and the success callback use the
        // same value.
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The current uid is passed as both uid arguments, so the request concerns the user's own
        // room.
        ApiManage.requestUserRoomIn(uid, uid, "", -1L, new DataCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showFaileInfo(error);
                }
            }

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    // Reports the captured uid and ignores the returned roomInfo.
                    getMvpView().inMyselfRoomSuccess(uid);
                }
            }
        });
    }

    public void requestExitRoom(){
        avRoomModel.exitRoom(new DataCallback<String>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().showFaileInfo(message);
                }
            }

            @Override
            public void onSuccess(String data) {
                // Opening follows only a successful exit; a failed exit ends the chain with
                // showFaileInfo.
                openRoom();
            }
        });
    }

    public void requestOpenRoom() {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        ApiManage.requestRoomInfo(uid, new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().showFaileInfo(message);
                }
            }

            @Override
            public void onSuccess(RoomInfo data) {
                // An invalid room never reaches requestOpenRoomSuccess. openRoom is tried instead,
                // and its outcome reaches the view through inMyselfRoomSuccess or showFaileInfo.
                if(data.isValid()){
                    if (getMvpView() != null) {
                        getMvpView().requestOpenRoomSuccess(data);
                    }
                }else{
                    openRoom();
                }
            }
        });
    }

    public void requestRooms(int page, int size) {
        // page and size go to the server unchanged, and the same page is echoed to
        // requestRoomsSuccess.
        ApiManage.getPersonRooms(page, size, new DataCallback<List<HomeRoom>>() {
            @Override
            public void onFail(int code, String msg) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomsFaile(code, msg);
                }
            }

            @Override
            public void onSuccess(List<HomeRoom> homeRooms) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomsSuccess(homeRooms, page);
                }
            }
        });
    }
}
