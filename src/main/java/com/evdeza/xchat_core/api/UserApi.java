/*
 * Static helpers for user profile, follow, gift wall, dress-up and charge result requests. Each
 * builds a service observable that subscribes and disposes on the IO scheduler and reports on the
 * Android main thread. All but getUsersInfo use canCancleExecute and return a Disposable the
 * caller can dispose; getUsersInfo uses execute and returns nothing.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.user.bean.GiftWallInfo;
import com.evdeza.xchat_core.user.bean.MicUserHatGiftBean;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserApi extends BaseMvpModel {

    /**
     * onlyUsing is forwarded as a flag with the page; uid and targetUid are Strings here, unlike
     * the long ids in the room calls.
     */
    public static Disposable getUserDressUpWall(String uid, String targetUid, int page, boolean onlyUsing, final DataCallback<List<UserDressUpInfoBean>> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().getUserDressUpWall(uid, targetUid, page, onlyUsing)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The ticket string is the only argument; the profile arrives as UserInfo on the main thread.
     */
    public static Disposable getUserInfo(String ticket, final DataCallback<UserInfo> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().getUserInfo(ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The uids list goes to the service as is, so an empty or null list is not caught here.
     */
    public static Disposable getUserMicHatGift(List<String> uids, final DataCallback<List<MicUserHatGiftBean>> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().getUserMicHatGift(uids)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Takes the same kind of list as getUserMicHatGift but runs through execute, so the caller
     * cannot cancel this batch lookup.
     */
    public static void getUsersInfo(List<String> uids, final DataCallback<List<UserInfo>> callback) {
        execute(ApiManage.getServiceInstance().getUsersInfo(uids)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Forwards to the service's getUserGiftWall, despite the lower-case spelling of this method's
     * name.
     */
    public static Disposable getuserGiftWall(String uid, String targetUid, final DataCallback<List<GiftWallInfo>> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().getUserGiftWall(uid, targetUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The answer arrives as a Boolean on the main thread.
     */
    public static Disposable isFollow(String uid, String targetUid, final DataCallback<Boolean> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().isFollow(uid, targetUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * orderId and payType are both forwarded as Strings to fetch the order's OrderInfo.
     */
    public static Disposable requestChargeResult(String orderId, String payType, final DataCallback<OrderInfo> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().requestChargeResult(orderId, payType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * status is a String passed as is; the reply is a plain String.
     */
    public static Disposable updateFollowStatus(String uid, String targetUid, String status, final DataCallback<String> callback) {
        return canCancleExecute(ApiManage.getServiceInstance().updateFollowStatus(uid, targetUid, status)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
