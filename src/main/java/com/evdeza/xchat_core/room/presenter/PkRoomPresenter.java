/*
 * Takes a user into a PK room and out again. requestRoomInfoFromService loads a RoomInfo for the
 * view. userRoomIn then asks the server for entry and stores the room as AvRoomDataManager's
 * current room. Next it joins the chat room through AvRoomModel and loads mic data with
 * MicApiInfoManager. It starts the RTC engine before telling the view it entered.
 * dealEnterRoomError turns failures of the join chain into codes and texts for the view. The
 * current room and mic queue map live in AvRoomDataManager, so what this presenter writes there is
 * shared state.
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
import com.evdeza.xchat_core.room.view.IPkRoomView;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class PkRoomPresenter extends BaseMvpPresenter<IPkRoomView> {

    /**
     * Created once per presenter. It is used to join and leave the chat room and to fetch online
     * members.
     */
    private final AvRoomModel mAvRoomModel;

    /**
     * The view receives this code for the no-permission, missing-room and bad-room-data failures
     * in dealEnterRoomError, where the same value appears as a literal.
     */
    public static final int ENTER_ROOM_FAILED = -1102;

    /**
     * Handle of the join-and-load chain started after the server accepts entry. It is disposed on
     * destroy so its callbacks stop.
     */
    private Disposable getMicUserInfoDisposable;

    public PkRoomPresenter() {
        this.mAvRoomModel = new AvRoomModel();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();

        if (getMicUserInfoDisposable != null) {
            getMicUserInfoDisposable.dispose();
            getMicUserInfoDisposable = null;
        }
    }

    public void requestRoomInfoFromService(long roomId) {
        // An id of zero or below fails at once, with no network call.
        if (roomId <= 0) {
            if (getMvpView() != null) {
                getMvpView().requestRoomInfoFailView("获取房间信息失败");
            }
            return;
        }
        ApiManage.requestRoomInfo(roomId, new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFailView(message);
                }
            }

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                // A null reply, or one whose roomId is 0, counts as failure. So the view only
                // receives rooms with a nonzero id.
                if (roomInfo != null && roomInfo.getRoomId() != 0) {
                    if (getMvpView() != null) {
                        getMvpView().requestRoomInfoSuccessView(roomInfo);
                    }
                    return;
                }
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFailView("进入房间失败");
                }
            }
        });
    }

    /**
     * Public entry point; it delegates straight to enterRoom.
     */
    public void userRoomIn(RoomInfo roomInfo, String password, long ticket) {
        enterRoom(roomInfo, password, ticket);
    }

    /**
     * 进入pk房间
     *
     * @param roomInfo
     * @param password
     */
    private void enterRoom(final RoomInfo roomInfo, String password, long ticket) {
        // The mic queue map is shared, so clearing it first keeps seats from an earlier room out
        // of the new one.
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
        // If a room is already current, it is left first. exitRoom is asynchronous, so the entry
        // request below starts without waiting for the exit to finish.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            Logger.e("AvRoomPresenter-----enterRoom---");
            exitRoom();
        }

        // Asks the server to let the current uid into the room owned by roomInfo.getUid(), passing
        // the password and ticket as given.
        ApiManage.requestUserRoomIn(CoreManager.getService(IAuthCore.class).getCurrentUid(), roomInfo.getUid(), password, ticket, new DataCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(code, message);
                }
            }

            @Override
            public void onSuccess(RoomInfo mRoomInfo) {
                // The RoomInfo passed in, not the one the server returns, supplies the homeowner
                // key and becomes the current room.
                String imRoomMemberKey = roomInfo.homeowner;
                if (!TextUtils.isEmpty(imRoomMemberKey)) {
                    IMNetEaseManager.get().addRoomNoticeMessage(imRoomMemberKey);
                }
                // This is set as soon as the server accepts entry, before the chat room join below
                // has finished.
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;

                // The chain joins the chat room with a second argument of 0. It then turns the
                // join result into mic info via dealApiMicInfoByPk and ends with the presenter's
                // lifecycle. Results are delivered on the main thread.
                getMicUserInfoDisposable = mAvRoomModel
                        .enterRoom(roomInfo.getRoomId(), 0)
                        .flatMap((Function<EnterChatRoomResultData, Observable<SparseArray>>) MicApiInfoManager.getInstance()::dealApiMicInfoByPk)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<SparseArray>) sparseArray -> {
                            // RTC starts only after the mic data has loaded, so the engine is
                            // already running when enterRoomSuccess is called.
                            long uid = CoreManager.getService(IAuthCore.class).getCurrentUid();
                            RtcEngineManager.get().startRtcEngine(uid);
                            if (getMvpView() != null) {
                                getMvpView().enterRoomSuccess();
                            }
                        }, (Consumer<Throwable>) throwable -> dealEnterRoomError(throwable));

            }
        });
    }

    /**
     * 关闭房间
     */
    public void exitRoom() {
        // Exit failures are ignored. On success the view gets whatever room is current when the
        // reply arrives.
        Logger.e("AvRoomPresenter---exitRoom-");
        mAvRoomModel.exitRoom(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    /**
     * 处理加房间和登聊天室错误
     *
     * @param throwable
     */
    private void dealEnterRoomError(Throwable throwable) {
        // The message text is matched, not a numeric code. For example, a message of 404 or of
        // 13002 both give enterRoomFail(-1102, ...), while 13003 shows the blacklist view instead
        // of a failure.
        throwable.printStackTrace();
        // a missing message falls through to the default branch
        switch (String.valueOf(throwable.getMessage())) {
            case "403"://无权限进入聊天室
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(-1102, "无权限");
                break;
            case "404"://房间不存在
            case "13002"://聊天室不存在
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(-1102, "聊天室不存在");
                break;
            case "408"://请求超时
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(408, "云信进入房间超时");
                break;
            case "414"://参数错误
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(-1, "参数错误");
                break;
            case "13001":
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(-1, "IM主连接状态异常");
                break;
            case "13003":
                //被加入云信黑名单
                if (getMvpView() != null)
                    getMvpView().showBlackEnterRoomView();
                break;
            case "1000":
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(1000, "操作异常");
                break;
            // This is a valid case label because the constant is a static final String set from a
            // literal, even though it is declared after this method. It is the only branch that
            // also leaves the room before reporting.
            case GET_ROOM_FROM_IMNET_ERROR:
                Logger.t("AvRoomPresenter").i("GET_ROOM_FROM_IMNET_ERROR 云信消息错误异常，退出房间");
                exitRoom();
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(-1102, "云信进入聊天室后,返回的聊天室信息异常");
                break;
            default:
                if (getMvpView() != null)
                    getMvpView().enterRoomFail(-1, "云信进入房间异常");
                break;
        }
        // This runs after every branch, so listeners on the chat room event stream get event 20
        // for any join failure.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }

    /**
     * The message value that dealEnterRoomError handles by leaving the room and reporting bad chat
     * room data.
     */
    private static final String GET_ROOM_FROM_IMNET_ERROR = "-1101";

    /**
     * 拉取在线人数
     */
    public void getNormalChatMember() {
        // With no current room there is nothing to query, so the method returns without a
        // callback.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        long currentUid = CoreManager.getService(IAuthCore.class).getCurrentUid();
        // The room id is sent as a string. This method passes no result to the view.
        mAvRoomModel.getNormalChatMember(String.valueOf(currentRoomInfo.getRoomId()), currentUid);
    }
}
