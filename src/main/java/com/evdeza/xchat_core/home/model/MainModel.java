/*
 * Wraps two HTTP GET endpoints, each keyed by a user id, behind a Retrofit interface that
 * ServiceFactory builds once per model instance. Each public method takes the interface's Single
 * and sets its threads: subscription and disposal run on the io scheduler, and the result or error
 * is delivered on the Android main thread. Callers subscribe to start the request and handle the
 * ServiceResult themselves.
 */
package com.evdeza.xchat_core.home.model;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class MainModel {
    /**
     * One Api instance, created by ServiceFactory when the model is built.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * Retrofit interface whose annotations define the paths and the uid query parameter. Only this
     * model calls it.
     */
    interface Api{
        /**
         * 活动信息
         */
        @GET("/activity/strongPush")
        Single<ServiceResult<PopupInfo>> getPopupInfo(@Query("uid") long uid);


        /**
         * 房间推荐
         */
        @GET("/room/RoomRecommend")
        Single<ServiceResult<List<RoomInfo>>> getRecommendList(@Query("uid") long uid);

    }

    /**
     * Returns the popup request for the given uid. Callers can subscribe from the UI and receive
     * the result there, because observeOn moves delivery to the main thread.
     */
    public Single<ServiceResult<PopupInfo>> getPopupInfo(long uid) {
        return api.getPopupInfo(uid)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 房间推荐
     */
    public Single<ServiceResult<List<RoomInfo>>> loadRecommendList(long uid) {
        // Uses the same threading as getPopupInfo, so callers get the recommended room list on the
        // main thread.
        return api.getRecommendList(uid)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
