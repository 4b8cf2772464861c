/*
 * Wraps room-related remote calls as static helpers. Each method gets an observable from
 * ApiManage.getServiceInstance(), makes it subscribe and unsubscribe on the RxJava IO scheduler
 * and deliver on the Android main thread, then hands it with the callback to a BaseMvpModel
 * runner. Methods that return a Disposable go through canCancleExecute, so the caller can keep it
 * and dispose the request. The void methods go through execute and give the caller no handle. No
 * state is kept between calls, and only requestUserRoomIn chooses between two endpoints.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.bean.response.RoomBlackResponse;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds no fields; the unqualified execute and canCancleExecute calls below come from
 * BaseMvpModel.
 */
public class RoomApi extends BaseMvpModel {
    /**
     * Pages box luck records for a room; page and pageSize go to the service unchanged, so their
     * base and limits are whatever the service expects.
     */
    public static Disposable boxLuckRecord(String roomId, int page, int pageSize, final DataCallback<List<BoxLuckBean>> callback) {
        // subscribeOn(io) keeps the request off the main thread and unsubscribeOn(io) does the
        // same for disposal. observeOn(mainThread) makes the callback run on the UI thread, so it
        // may touch views. Every method in these classes repeats this chain.
        return canCancleExecute(ApiManage.getServiceInstance().boxLuckRecord(roomId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable findPkSwitch(long roomUid, final DataCallback<FindPkSwitchBean> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().findPkSwitch(roomUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Uses execute rather than canCancleExecute, so nothing is returned and the caller cannot
     * cancel this paged blacklist request once it has started.
     */
    public static void getRoomBlackList(long uid, int page, int pageSize, final DataCallback<RoomBlackResponse> callback) {
        execute(ApiManage.getServiceInstance().getRoomBlackList(uid, page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Looks up a room by a String id; requestRoomInfo reaches a different service method with a
     * numeric id but yields the same RoomInfo type.
     */
    public static Disposable getRoomGet(String roomId, final DataCallback<RoomInfo> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().getRoomGet(roomId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void getRoomManagerList(long roomUid, final DataCallback<List<UserInfo>> callback) {
        execute(ApiManage.getServiceInstance().getRoomManagerList(roomUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The ticket string is the only argument and is passed straight through; the room comes back
     * as RoomInfo.
     */
    public static Disposable getUserRoomGet(String ticket, final DataCallback<RoomInfo> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().getUserRoomGet(ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The result is a plain String, as with the other action calls here that return no structured
     * bean.
     */
    public static Disposable quitUserRoom(long uid, long roomId, final DataCallback<String> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().quitUserRoom(uid, roomId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * targetUid is a String while the acting uid is a long; its counterpart setRoomManager sends
     * no acting uid at all.
     */
    public static void removeRoomManager(long roomId, String targetUid, long uid, final DataCallback<String> callback) {
        execute(ApiManage.getServiceInstance().removeRoomManager(roomId, targetUid, uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable requestCharmInfo(long myUid, long otherUid, final DataCallback<CharmValueBean> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().requestCharmInfo(myUid, otherUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Forwards to the service's requestOperationCharmSwitch, not a method of the same name, with
     * operationUid as the third argument after roomId and uid.
     */
    public static Disposable requestCharmSwitch(long roomId, long uid, long operationUid, final DataCallback<RequestCharmSwitch> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().requestOperationCharmSwitch(roomId, uid, operationUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Maps to requestRoomTopThree on the service, sending only uid.
     */
    public static Disposable requestPkRoomTop(long uid, final DataCallback<FindPkRankingListBean> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().requestRoomTopThree(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable requestRoomInfo(long roomId, final DataCallback<RoomInfo> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().requestRoomInfo(roomId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable requestUserRoomIn(long uid, long roomId, String openId, long originRoomId, final DataCallback<RoomInfo> callback) {
        // A positive originRoomId selects followUserRoomIn, which also receives that id; for
        // example, 12 gives followUserRoomIn(uid, roomId, openId, 12).
        if (originRoomId > 0) {
            return canCancleExecute(ApiManage.getServiceInstance().followUserRoomIn(uid, roomId, openId, originRoomId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()), callback);
        }
        // A zero or negative originRoomId falls through to here and is not sent at all; for
        // example, 0 gives userRoomIn(uid, roomId, openId).
        return canCancleExecute(ApiManage.getServiceInstance().userRoomIn(uid, roomId, openId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Runs through execute like roomRemoveBlack, so it cannot be cancelled; the String result
     * carries no typed data.
     */
    public static void roomAddBlack(long roomId, long uid, final DataCallback<String> callback) {
        execute(ApiManage.getServiceInstance().roomAddBlack(roomId, uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The request carries no arguments from this method; the caller only supplies the callback.
     */
    public static Disposable roomOwnerCancelOrder(final DataCallback<String> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().roomOwnerCancelOrder()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable roomOwnerInfinitePkSwitchPk(String uid, final DataCallback<String> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().roomOwnerInfinitePkSwitchPk(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * power is sent as a String and is neither parsed nor checked here.
     */
    public static Disposable roomOwnerPkSubscribe(String roomId, String power, final DataCallback<String> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().roomOwnerPkSubscribe(roomId, power)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable roomOwnerSetPkSwitch(final DataCallback<String> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().roomOwnerSetPkSwitch()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void roomRemoveBlack(long roomId, long uid, final DataCallback<String> callback) {
        execute(ApiManage.getServiceInstance().roomRemoveBlack(roomId, uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * message is forwarded as given; no length or empty-string check happens before the request.
     */
    public static Disposable sendRoomTextMsg(long roomId, long uid, String message, final DataCallback<String> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().sendRoomTextMsg(roomId, uid, message)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Takes a String targetUid and a numeric roomId, and runs uncancellable through execute.
     */
    public static void setRoomManager(long roomId, String targetUid, final DataCallback<String> callback) {
        execute(ApiManage.getServiceInstance().setRoomManager(roomId, targetUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
