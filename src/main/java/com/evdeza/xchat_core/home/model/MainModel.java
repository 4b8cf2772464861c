package com.evdeza.xchat_core.home.model;

import com.evdeza.papa.libcommon.net.rxnet.RxNet;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.z;

import java.util.List;

import retrofit2.a.e;
import retrofit2.a.q;

public class MainModel {
    /**
     * One Api instance, created by RxNet when the model is built.
     */
    private final Api api = RxNet.create(Api.class);

    interface Api{
        /**
         * 活动信息
         */
        @e("/activity/strongPush")
        z<ServiceResult<PopupInfo>> getPopupInfo(@q("uid") long uid);


        /**
         * 房间推荐
         */
        @e("/room/RoomRecommend")
        z<ServiceResult<List<RoomInfo>>> getRecommendList(@q("uid") long uid);

    }

    /**
     * Sends uid as a query parameter. The chain ends on the Android main thread, so the subscriber
     * can update views directly.
     */
    public z<ServiceResult<PopupInfo>> getPopupInfo(long uid) {
        return api.getPopupInfo(uid)
                .b(Schedulers.b()).c(Schedulers.b())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * 房间推荐
     */
    public z<ServiceResult<List<RoomInfo>>> loadRecommendList(long uid) {
        // Same scheduling as getPopupInfo; the result is observed on the main thread.
        return api.getRecommendList(uid)
                .b(Schedulers.b()).c(Schedulers.b())
                .a(AndroidSchedulers.mainThread());
    }

}
