/*
 * Loads a room's details by uid and a room's box-switch info over HTTP. requestRoomInfo hands its
 * stream and callback to the inherited execute and first passes errors through the inherited
 * common exception function. requestBoxSwitchInfo instead returns a Single that the caller
 * subscribes to. Both run on the IO scheduler and deliver on the Android main thread.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.manager.BaseMvpModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class HomePartyModel extends BaseMvpModel {
    public interface HomePartyService {
        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") long uid);

        @GET("box/switch")
        Single<ServiceResult<BoxInfo>> requestBoxSwitchInfo(@Query("roomUid") long roomUid);

    }

    private final HomePartyService mHomePartyService = ServiceFactory.create(HomePartyService.class);

    public Single<ServiceResult<BoxInfo>> requestBoxSwitchInfo(long roomUid){
        // Creates its own service proxy on each call and applies no error mapping, so failures
        // reach the subscriber as raised.
        return ServiceFactory.create(HomePartyService.class).requestBoxSwitchInfo(roomUid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据房间uid获取房间资料
     */
    public void requestRoomInfo(long uid, DataCallback<RoomInfo> callback) {
        // The error replacement sits before observeOn, so whatever the common function emits is
        // also delivered on the main thread.
        execute(mHomePartyService.requestRoomInfoFromService(uid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
