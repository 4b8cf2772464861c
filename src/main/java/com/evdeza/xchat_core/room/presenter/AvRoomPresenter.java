/*
 * Drives a user's entry into and exit from a live audio room and reports each outcome to the
 * attached view. Room info lookup and admission go through ApiManage; after admission the room is
 * stored as current in the shared AvRoomDataManager, the chat room is joined through AvRoomModel,
 * the mic layout is built and the RTC engine is started before the view hears of success. Errors
 * from that join chain are mapped by their message string to view codes and texts. The join
 * subscription is kept so onDestroyPresenter can dispose it, and every callback checks that a view
 * is still attached.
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
import com.evdeza.xchat_core.room.view.IAvRoomView;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class AvRoomPresenter extends BaseMvpPresenter<IAvRoomView> {

    /**
     * Code passed to enterRoomFail for the permission, missing-room and bad-room-info errors,
     * public so views can compare against it.
     */
    public static final int ENTER_ROOM_FAILED = -1102;
    /**
     * Error message matched in dealEnterRoomError; unlike the other cases it also leaves the room
     * before reporting.
     */
    private static final String GET_ROOM_FROM_IMNET_ERROR = "-1101";

    private final AvRoomModel mAvRoomModel;
    private Disposable mGetOnlineNumberDisposable;

    public AvRoomPresenter() {
        mAvRoomModel = new AvRoomModel();
    }

    /**
     * 获取直播间信息
     *
     * @param uid uid
     */
    public void requestRoomInfoFromService(long uid) {
        // A non-positive uid fails at once with a fixed message and no request is sent, e.g. uid 0
        // never reaches ApiManage.
        if (uid <= 0) {
            if (getMvpView() != null) {
                getMvpView().requestRoomInfoFailView("获取房间信息失败");
            }
            return;
        }
        ApiManage.requestRoomInfo(uid, new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().requestRoomInfoFailView(error);
            }

            @Override
            public void onSuccess(RoomInfo data) {
                // A successful call still counts as failure when the body is null or its roomId is
                // 0, so the view only ever receives a room with a real id.
                if (data == null || data.getRoomId() == 0) {
                    if (getMvpView() != null) {
                        getMvpView().requestRoomInfoFailView("进入房间失败");
                    }
                    return;
                }
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoSuccessView(data);
                }
            }
        });
    }

    /**
     * Public entry point; forwards its arguments unchanged to enterRoom.
     */
    public void userRoomIn(RoomInfo roomInfo, String roomPwd, long targetUid) {
        enterRoom(roomInfo, roomPwd, targetUid);
    }

    /**
     * Needs a current room; without one it returns silently. The room id is sent as a string
     * together with the current uid.
     */
    public void getNormalChatMember() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        mAvRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), uid);
    }

    /**
     * Failure is ignored and the view is not told; on success the view gets the current room info
     * as read when the callback runs.
     */
    public void exitRoom() {
        Logger.e("AvRoomPresenter---exitRoom-");
        mAvRoomModel.exitRoom(new DataCallback<String>() {
            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                }
            }
        });
    }

    /**
     * Clears local mic state, leaves any current room, asks the server to admit the user, then
     * joins the chat room and builds mic positions.
     */
    private void enterRoom(RoomInfo roomInfo, String roomPwd, long targetUid) {
        // Cleared first so queue members from an earlier room do not carry over into the new one.
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
        // If the user is already in a room, that room is left before the new admission request.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            exitRoom();
        }
        // Admission uses the current uid, the room owner's uid from roomInfo, the password and
        // targetUid; a failure passes the server's code and message straight to the view.
        ApiManage.requestUserRoomIn(CoreManager.getCore(IAuthCore.class).getCurrentUid(), roomInfo.getUid(), roomPwd, targetUid, new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().enterRoomFail(code, error);
            }

            @Override
            public void onSuccess(RoomInfo data) {
                // A notice message is only added when homeowner is non-empty.
                String homeowner = roomInfo.homeowner;
                if (!TextUtils.isEmpty(homeowner)) {
                    IMNetEaseManager.get().addRoomNoticeMessage(homeowner);
                }
                // The caller's roomInfo is stored as current before the chat-room join, so
                // getNormalChatMember and exitRoom already see this room while the join runs.
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                // Joins with the room id and 0; the subscription is kept so onDestroyPresenter can
                // dispose it, and observeOn moves the result to the main thread for view calls.
                getMicUserInfoDisposable = mAvRoomModel.enterRoom(roomInfo.getRoomId(), 0)
                        // 生成麦序
                        .flatMap((Function<EnterChatRoomResultData, Observable<SparseArray>>) MicApiInfoManager.getInstance()::dealApiMicInfo)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<SparseArray>) array -> {
                            // The RTC engine starts only after the mic info has been built, and
                            // the view is told of success last.
                            long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                            RtcEngineManager.get().startRtcEngine(currentUid);
                            if (getMvpView() != null) {
                                getMvpView().enterRoomSuccess();
                            }
                        }, (Consumer<Throwable>) throwable -> dealEnterRoomError(throwable));
            }
        });
    }

    /**
     * Disposes each held subscription and nulls it, so a second call does nothing.
     */
    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (mGetOnlineNumberDisposable != null) {
            mGetOnlineNumberDisposable.dispose();
            mGetOnlineNumberDisposable = null;
        }
        if (getMicUserInfoDisposable != null) {
            getMicUserInfoDisposable.dispose();
            getMicUserInfoDisposable = null;
        }
    }

    private Disposable getMicUserInfoDisposable;

    /**
     * Maps the error message to a view call; a null message becomes "" and falls to default, e.g.
     * "13002" gives enterRoomFail(ENTER_ROOM_FAILED, ...) and null gives enterRoomFail(-1, ...).
     */
    private void dealEnterRoomError(Throwable throwable) {
        throwable.printStackTrace();
        String message = throwable.getMessage();
        // errors without a message are reported through the default branch
        switch (message == null ? "" : message) {
            case "414": // 参数错误
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "参数错误");
                }
                break;
            case "403": // 没有权限错误
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "无权限");
                }
                break;
            case "404":
            case "13002":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "聊天室不存在");
                }
                break;
            case "13001": // IM主连接状态异常
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(13001, "IM主连接状态异常");
                }
                break;
            case "1000":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(1000, "操作异常");
                }
                break;
            case GET_ROOM_FROM_IMNET_ERROR:
                Logger.t("AvRoomPresenter").i("GET_ROOM_FROM_IMNET_ERROR" + " " + "云信消息错误异常，退出房间");
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "云信进入聊天室后,返回的聊天室信息异常");
                }
                break;
            case "408":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(408, "云信进入房间超时");
                }
                break;
            // This code shows a separate view instead of calling enterRoomFail.
            case "13003":
                if (getMvpView() != null) {
                    getMvpView().showBlackEnterRoomView();
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "云信进入房间异常");
                }
        }
        // Runs after every branch, so each entry error also emits a RoomEvent with event 20 on the
        // chat-room event stream.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }
}
