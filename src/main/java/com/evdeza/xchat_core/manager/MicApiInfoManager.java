/*
 * Keeps the mic queue in AvRoomDataManager in step with the server. After the chat room is
 * entered, dealApiMicInfo or dealApiMicInfoByPk builds the queue once, fetching mics and the
 * manager list together. startPollingMic then polls room/polling every pollingTime seconds on the
 * main thread, and each answer updates the online count, the queue and the pending message ids.
 * updateMicQueue is the shared merge step and emits seat events only for positions that already
 * existed. The timer and refreshMicQueue share pollingRoomUid and requestDisposable, so at most
 * one polling request is in flight.
 */
package com.evdeza.xchat_core.manager;

import android.util.Pair;
import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;
import com.evdeza.xchat_core.bean.response.PollingMicsResponse;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.im.message.HttpRequestMsgManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 麦位信息：进房时从 room/getMics 生成麦序，在房间里按心跳间隔轮询 room/polling 更新麦序和在线人数
 */
public class MicApiInfoManager {

    private static MicApiInfoManager instance;

    /** 轮询间隔，秒（房间的 heartbeatTime） */
    private int pollingTime = 5;
    /**
     * The room to poll, read when each request starts; a response is applied only if the current
     * room still has this uid.
     */
    private long pollingRoomUid;
    private Disposable pollingDisposable;
    /**
     * Tracks the one polling request in flight, shared by timer ticks and refreshMicQueue.
     */
    private Disposable requestDisposable;

    private MicApiInfoManager() {
    }

    public static MicApiInfoManager getInstance() {
        if (instance == null) {
            synchronized (MicApiInfoManager.class) {
                if (instance == null) {
                    instance = new MicApiInfoManager();
                }
            }
        }
        return instance;
    }

    public void setPollingTime(int seconds) {
        // Zero or negative values are ignored and the previous interval is kept. A new value takes
        // effect only at the next startPollingMic, because a running interval keeps its period.
        if (seconds > 0) {
            pollingTime = seconds;
        }
    }

    /**
     * 立即并定时获取房间的麦位和在线人数，替换之前的轮询
     */
    public void startPollingMic(long roomUid) {
        // Stopping first disposes both the old timer and any open request, so two timers never run
        // and a late answer for the old room is dropped.
        stopPollingMic();
        pollingRoomUid = roomUid;
        // An initial delay of 0 polls at once, then every pollingTime seconds. With 5, ticks fall
        // at 0, 5 and 10 seconds, and any tick that finds a request still open is skipped.
        pollingDisposable = Observable.interval(0, pollingTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> requestPolling());
    }

    public void stopPollingMic() {
        if (pollingDisposable != null) {
            pollingDisposable.dispose();
            pollingDisposable = null;
        }
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
    }

    /**
     * 立即轮询一次（收到麦位变化的消息时）
     */
    void refreshMicQueue() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Takes the uid of the current room rather than the one given to startPollingMic, so
            // later timer ticks also poll this room.
            pollingRoomUid = roomInfo.getUid();
            requestPolling();
        }
    }

    private void requestPolling() {
        // 上一次请求还没回来时跳过
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            return;
        }
        // The uid is captured per request, so the response is checked against the room that was
        // asked about, not a pollingRoomUid changed in the meantime.
        final long roomUid = pollingRoomUid;
        requestDisposable = ApiManage.pollingMics(roomUid, new DataCallback<PollingMicsResponse>() {
            @Override
            public void onSuccess(PollingMicsResponse data) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // 结果回来时已离开或换了房间
                if (data == null || roomInfo == null || roomInfo.getUid() != roomUid) {
                    return;
                }
                // The online count is written straight into the shared RoomInfo. The mic merge and
                // message ids follow, and event 2001 is emitted last, once all state is updated.
                roomInfo.onlineNum = data.onlineNum;
                updateMicQueue(data.mics);
                // 公屏消息只给出 id，内容由 event/msg 取回
                if (data.eventIds != null && data.eventIds.size() > 0) {
                    for (String id : data.eventIds) {
                        // All ids are queued before the fetch is started, once for the whole
                        // batch.
                        HttpRequestMsgManager.getInstance().addRequestId(id);
                    }
                    HttpRequestMsgManager.getInstance().startRequest();
                }
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(2001));
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("轮询麦位失败 code=" + code + " error=" + error);
            }
        });
    }

    /**
     * 进入聊天室后生成麦序（同时取房间管理员），发出的是麦序本身
     */
    public Observable<SparseArray> dealApiMicInfo(EnterChatRoomResultData resultData) {
        return dealMicInfo(resultData, false);
    }

    /**
     * PK 房：麦位 0-3 为一队，4-7 为二队
     */
    public Observable<SparseArray> dealApiMicInfoByPk(EnterChatRoomResultData resultData) {
        return dealMicInfo(resultData, true);
    }

    private Observable<SparseArray> dealMicInfo(EnterChatRoomResultData resultData, boolean pk) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // 云信返回的聊天室信息异常
        if (resultData == null || resultData.getRoomInfo() == null || roomInfo == null) {
            // Fails with the text "-1101" when the SDK result or its room info is missing, or when
            // no current room is set.
            return Observable.error(new Exception("-1101"));
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // zip waits for both calls. A failed mic call aborts with the server message, while a
        // failed manager call only gives null managers, which updateRoomManagers turns into an
        // empty list.
        return Observable.zip(ApiManage.getServiceInstance().getMics(roomInfo.getUid(), uid),
                ApiManage.getServiceInstance().getRoomManagerList(roomInfo.getUid()),
                (ServiceResult<List<GetMicsResponse>> mics, ServiceResult<List<UserInfo>> managers) -> {
                    if (!mics.isSuccess()) {
                        throw new Exception(mics.getMessage());
                    }
                    return new Pair<>(mics.getData(), managers.isSuccess() ? managers.getData() : null);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().mMicQueueMemberMap;
                    // Clearing first makes every position new to updateMicQueue, so building the
                    // initial queue emits no seat events.
                    queue.clear();
                    updateMicQueue(result.first);
                    if (pk) {
                        for (int i = 0; i < queue.size(); i++) {
                            int position = queue.keyAt(i);
                            // Negative positions get no team. Positions 3 and below get team 1 and
                            // all higher ones team 2; for example, position 5 gets team 2.
                            if (position >= 0) {
                                queue.valueAt(i).setPkRoomTeamType(position <= 3 ? 1 : 2);
                            }
                        }
                    }
                    IMNetEaseManager.get().updateRoomManagers(String.valueOf(roomInfo.getRoomId()), result.second);
                    // The shared SparseArray itself is emitted, so subscribers hold the live
                    // queue.
                    return queue;
                });
    }

    /**
     * 用服务器的麦位列表（room/getMics、room/polling，以及上下麦、锁麦接口的返回）更新麦序；
     * 已有的麦位变化时发出上麦（9）、下麦（6）、麦位状态（7）事件
     */
    public void updateMicQueue(List<GetMicsResponse> mics) {
        // Null means there is no mic data; positions absent from a non-null list keep their
        // current state.
        if (mics == null) {
            return;
        }
        SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().mMicQueueMemberMap;
        for (GetMicsResponse mic : mics) {
            // Positions are SparseArray keys. A position not seen before gets a fresh entry with
            // an empty mic info.
            RoomQueueInfo info = queue.get(mic.position);
            boolean isNew = info == null;
            if (isNew) {
                info = new RoomQueueInfo();
                info.mRoomMicInfo = new RoomMicInfo();
                queue.put(mic.position, info);
            }
            String oldUid = info.userInfoBean == null ? null : info.userInfoBean.userId;
            // Lock and mute are compared before being overwritten, so a change can still be
            // detected afterwards.
            boolean stateChanged = info.mRoomMicInfo.isMicLock() != mic.micLock || info.mRoomMicInfo.isMicMute() != mic.micMute;
            info.mRoomMicInfo.setMicLock(mic.micLock);
            info.mRoomMicInfo.setMicMute(mic.micMute);
            MicUserInfoBean user = MicUserManager.toMicUser(mic.user);
            info.userInfoBean = user;
            // New positions are filled without events; events only describe changes to seats
            // already known.
            if (isNew) {
                continue;
            }
            String newUid = user == null ? null : user.userId;
            // A seat being cleared gives event 6, and a new or different user gives event 9. For
            // example, uid 100 replaced by 200 emits only 9; the same user again emits nothing.
            if (newUid == null && oldUid != null) {
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(6).setMicPosition(mic.position));
            } else if (newUid != null && !newUid.equals(oldUid)) {
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(9).setMicPosition(mic.position));
            }
            if (stateChanged) {
                // posState is 1 when the seat is locked and 0 otherwise, even when only mute
                // changed.
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(7)
                        .setMicPosition(mic.position).setPosState(mic.micLock ? 1 : 0));
            }
        }
    }
}
