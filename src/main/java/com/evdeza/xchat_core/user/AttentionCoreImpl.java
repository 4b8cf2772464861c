/*
 * Builds one Retrofit interface per instance through ServiceFactory. Each paged call goes through
 * RxHelper.singleMainResult, which unwraps the ServiceResult envelope into the bare list or
 * FansListInfo. Both methods turn their numbers into strings, so uid, page size and page reach the
 * server as query text.
 */
package com.evdeza.xchat_core.user;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.user.bean.AttentionInfo;
import com.evdeza.xchat_core.user.bean.FansListInfo;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.coremanager.BaseCore;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 关注与粉丝列表; results arrive on the main thread, a failed request as an error with the server's message.
 */
public class AttentionCoreImpl extends BaseCore implements AttentionCore {

    private final Api api = ServiceFactory.create(Api.class);

    @Override
    public Single<List<AttentionInfo>> getAttentionList(long uid, int page, int pageSize) {
        // The interface takes pageSize before pageNo, so page and pageSize are passed in swapped
        // order here. For example, page 2 with pageSize 20 sends pageSize=20 and pageNo=2.
        return api.getAttentionList(String.valueOf(uid), String.valueOf(pageSize), String.valueOf(page))
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<FansListInfo> getFansList(long uid, int page, int pageSize) {
        return api.getFansList(String.valueOf(uid), String.valueOf(pageSize), String.valueOf(page))
                .compose(RxHelper.singleMainResult());
    }

    interface Api {
        /**
         * 我关注的人
         */
        @GET("/fans/following")
        Single<ServiceResult<List<AttentionInfo>>> getAttentionList(@Query("uid") String uid,
                                                                    @Query("pageSize") String pageSize,
                                                                    @Query("pageNo") String pageNo);

        /**
         * 我的粉丝
         */
        @GET("/fans/fanslist")
        Single<ServiceResult<FansListInfo>> getFansList(@Query("uid") String uid,
                                                        @Query("pageSize") String pageSize,
                                                        @Query("pageNo") String pageNo);
    }
}
