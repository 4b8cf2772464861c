/*
 * Drives entering and leaving a personal room. requestRoomInfoFromService fetches the room.
 * userRoomIn clears the mic queue, leaves any current room and asks the server to let the user in.
 * On success it marks the room current and chains chat room entry into mic seat loading, starting
 * RTC on the main thread at the end. dealEnterRoomError maps any error on that chain to a view
 * message. The single Disposable lets onDestroyPresenter cancel an entry still in progress.
 */
package com.evdeza.xchat_core.room.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_core.room.view.IPersonRoomView;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 个人房: room info, entering through the server, then the chat room, the mic seats and RTC; the
 * same flow as AvRoomPresenter for the personal room screen.
 */
public class PersonRoomPresenter extends BaseMvpPresenter<IPersonRoomView> {

    /**
     * The code enterRoomFail gets for the permission, missing room and bad chat room reply cases.
     */
    private static final int ENTER_ROOM_FAILED = -1102;

    private final AvRoomModel mAvRoomModel = new AvRoomModel();
    private Disposable getMicUserInfoDisposable;

    public void requestRoomInfoFromService(long roomUid) {
        // A non-positive room uid fails at once, without a request.
        if (roomUid <= 0) {
            if (getMvpView() != null) {
                getMvpView().requestRoomInfoFailView("获取房间信息失败");
            }
            return;
        }
        ApiManage.requestRoomInfo(roomUid, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() == null) {
                    return;
                }
                // A reply with no room, or with roomId 0, is a failure, because the chat room is
                // later entered by roomId.
                if (data == null || data.getRoomId() == 0) {
                    getMvpView().requestRoomInfoFailView("进入房间失败");
                } else {
                    getMvpView().requestRoomInfoSuccessView(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFailView(error);
                }
            }
        });
    }

    public void userRoomIn(RoomInfo roomInfo, String roomPwd, long targetUid) {
        // The queue is emptied before the server call, so the new room starts with no seats from
        // the previous one.
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // The old room's local teardown runs before this request is sent. The view's exitRoom
            // callback still fires later, once that quit succeeds.
            exitRoom();
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        ApiManage.requestUserRoomIn(uid, roomInfo.getUid(), roomPwd, targetUid, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                // The notice text comes from the passed roomInfo; the server's reply is not used.
                if (!TextUtils.isEmpty(roomInfo.homeowner)) {
                    IMNetEaseManager.get().addRoomNoticeMessage(roomInfo.homeowner);
                }
                // It must be set before the chat room is entered: the -1101 error path calls
                // exitRoom, which does nothing without a current room.
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                // The chat room result is turned into the mic seat array by MicApiInfoManager.
                // Only after both succeed does RTC start, on the main thread.
                getMicUserInfoDisposable = mAvRoomModel.enterRoom(roomInfo.getRoomId(), 0)
                        .flatMap((Function<EnterChatRoomResultData, Observable<SparseArray>>) MicApiInfoManager.getInstance()::dealApiMicInfo)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<SparseArray>) array -> {
                            // RTC joins only once the seats are known, with the uid read at that
                            // moment.
                            RtcEngineManager.get().startRtcEngine(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                            if (getMvpView() != null) {
                                getMvpView().enterRoomSuccess();
                            }
                        }, (Consumer<Throwable>) throwable -> dealEnterRoomError(throwable));
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    // A refused entry keeps the cleared queue and the earlier exit, and no room is
                    // marked current.
                    getMvpView().enterRoomFail(code, error);
                }
            }
        });
    }

    public void getNormalChatMember() {
        // Nothing happens outside a room; the chat room id is passed as a string.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        mAvRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), uid);
    }

    public void exitRoom() {
        mAvRoomModel.exitRoom(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Disposing stops an entry chain still running from reaching startRtcEngine or the view.
        // Nulling the field makes a second destroy a no-op.
        if (getMicUserInfoDisposable != null) {
            getMicUserInfoDisposable.dispose();
            getMicUserInfoDisposable = null;
        }
    }

    /**
     * The IM error code comes as the throwable's message.
     */
    private void dealEnterRoomError(Throwable throwable) {
        throwable.printStackTrace();
        IPersonRoomView view = getMvpView();
        // String.valueOf turns a null message into "null", which falls through to the default
        // branch: enterRoomFail(-1, ...).
        String code = String.valueOf(throwable.getMessage());
        // This code calls showBlackEnterRoomView instead of reporting a failure.
        if ("13003".equals(code)) {
            if (view != null) {
                view.showBlackEnterRoomView();
            }
        } else if ("-1101".equals(code)) {
            Logger.i("云信消息错误异常，退出房间");
            // The room is left before the failure is reported, and the exit runs even when no view
            // is attached.
            exitRoom();
            if (view != null) {
                view.enterRoomFail(ENTER_ROOM_FAILED, "云信进入聊天室后,返回的聊天室信息异常");
            }
        } else if (view != null) {
            // 403, 404 and 13002 become ENTER_ROOM_FAILED, 414 and unknown codes become -1, and
            // 408, 13001 and 1000 keep their own value. Example: a message "404" reports -1102
            // with the missing chat room text.
            switch (code) {
                case "403":
                    view.enterRoomFail(ENTER_ROOM_FAILED, "无权限");
                    break;
                case "404":
                case "13002":
                    view.enterRoomFail(ENTER_ROOM_FAILED, "聊天室不存在");
                    break;
                case "408":
                    view.enterRoomFail(408, "云信进入房间超时");
                    break;
                case "414":
                    view.enterRoomFail(-1, "参数错误");
                    break;
                case "13001":
                    view.enterRoomFail(13001, "IM主连接状态异常");
                    break;
                case "1000":
                    view.enterRoomFail(1000, "操作异常");
                    break;
                default:
                    view.enterRoomFail(-1, "云信进入房间异常");
                    break;
            }
        }
        // Posted on every error path, with or without a view, after the view has been told.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }
}
