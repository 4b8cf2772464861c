/*
 * Static helpers for mic position and room notice requests, built the same way as the other API
 * classes: a service observable, IO-thread subscription and disposal, main-thread delivery, then a
 * BaseMvpModel runner with the callback. The up, down, lock-and-forbid and getMics calls all
 * report a list of GetMicsResponse, so the caller handles one result type for every mic change.
 * Only pollingMics and roomCharmList return a Disposable.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;
import com.evdeza.xchat_core.bean.response.PollingMicsResponse;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.manager.BaseMvpModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoomMicApi extends BaseMvpModel {
    /**
     * micPosition and targetUid are both longs and pass unchanged, together with the room id.
     */
    public static void downMic(long roomId, long micPosition, long targetUid, final DataCallback<List<GetMicsResponse>> callback) {
        execute(ApiManage.getServiceInstance().downMic(roomId, micPosition, targetUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void getMics(long roomId, long micPosition, final DataCallback<List<GetMicsResponse>> callback) {
        execute(ApiManage.getServiceInstance().getMics(roomId, micPosition)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * status is a String and type an int, both forwarded unchanged; micPosition is an int here,
     * while the other mic calls take a long.
     */
    public static void micLockAndForbid(long roomId, int micPosition, String status, int type, final DataCallback<List<GetMicsResponse>> callback) {
        execute(ApiManage.getServiceInstance().micLockAndForbid(roomId, micPosition, status, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Returns a Disposable from canCancleExecute, so the caller can drop a pending request; the
     * mic change calls in this class cannot be cancelled.
     */
    public static Disposable pollingMics(long uid, final DataCallback<PollingMicsResponse> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().pollingMics(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * page comes before roomId here, in the same order the service call receives them.
     */
    public static Disposable roomCharmList(long page, long roomId, final DataCallback<List<RoomCharmResponse>> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().roomCharmList(page, roomId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void upMic(long roomId, long micPosition, long targetUid, int type, final DataCallback<List<GetMicsResponse>> callback) {
        execute(ApiManage.getServiceInstance().upMic(roomId, micPosition, targetUid, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * type is a long and noticeDesc the notice text; the reply is a plain String.
     */
    public static void updateRoomNotice(long roomId, long uid, long type, String noticeDesc, final DataCallback<String> callback) {
        execute(ApiManage.getServiceInstance().updateRoomNotice(roomId, uid, type, noticeDesc)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
