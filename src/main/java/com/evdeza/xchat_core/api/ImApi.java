/*
 * Static helpers for the IM event, text-check, hall-status, push-token, platform-message and
 * diamond-gifting endpoints. Each one subscribes the service call on the IO scheduler and observes
 * its results on the Android main thread. It then passes the call and its DataCallback to a
 * BaseMvpModel helper. Both checkCharacter overloads use execute and return nothing, and every
 * other method returns the Disposable from canCancleExecute.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.hall.bean.CharacterBean;
import com.evdeza.xchat_core.hall.bean.UserHallRoomStatusBean;
import com.evdeza.xchat_core.im.custom.bean.PlatformMsgResponse;
import com.evdeza.xchat_core.im.user.SendGoldResponse;
import com.evdeza.xchat_core.im.user.SendGoldStatusBean;
import com.evdeza.xchat_core.manager.BaseMvpModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ImApi extends BaseMvpModel {

    /**
     * 查询im事件
     *
     * @param eventId 事件列表
     */
    public static Disposable getImMsg(List<String> eventId, DataCallback<List<String>> callback) {

        // Each id in eventId becomes its own "eventId[]" form field of POST event/msg, so
        // ["a","b"] sends eventId[]=a&eventId[]=b, and an empty list sends no such field.
        return canCancleExecute(ApiManage.getServiceInstance().getImMsg(eventId).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static void checkCharacter(String checkWords, int wordsType, DataCallback<CharacterBean> callback) {
        execute(ApiManage.getServiceInstance().checkCharacter(checkWords, wordsType).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);

    }

    /**
     * This overload sends no words: it calls chacracterStatus (POST hall/chacracterStatus) and
     * delivers a UserHallRoomStatusBean, and Java tells it apart from the two-argument
     * checkCharacter only by its parameter list.
     */
    public static void checkCharacter(DataCallback<UserHallRoomStatusBean> callback) {
        execute(ApiManage.getServiceInstance().chacracterStatus().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Both values travel as URL query parameters of POST user/device/token, with isSet written as
     * "true" or "false".
     */
    public static Disposable umengDeviceToken(String deviceTokens, boolean isSet, DataCallback<String> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().umengDeviceToken(deviceTokens, isSet).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);

    }

    /**
     * 赠送钻石
     */
    public static Disposable sendGold(long targetUid, int goldNum, DataCallback<SendGoldResponse> callback) {

        // targetUid and goldNum go unchanged into the query of POST give/gold; no range check
        // happens here, so a zero or negative amount is forwarded as given.
        return canCancleExecute(ApiManage.getServiceInstance().sendGold(targetUid, goldNum).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 是否可以赠送钻石
     */
    public static Disposable sendGoldStatus(DataCallback<SendGoldStatusBean> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().sendGoldStatus().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 大厅平台消息
     */
    public static Disposable requestPlatformMsg(int page, int pageSize, DataCallback<PlatformMsgResponse> callback) {

        return canCancleExecute(ApiManage.getServiceInstance().requestPlatformMsg(page, pageSize).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
