/*
 * Wraps three Retrofit GET endpoints, a keyword search plus the following and fans lists of a
 * user, and exposes each as an RxJava Single. The Api proxy is built once per SearchModel through
 * ServiceFactory. Each public method forwards its four string arguments unchanged, runs the
 * request on the IO scheduler and delivers the result on the Android main thread. Nothing is sent
 * until a caller subscribes. Page size and page number travel as strings, so no numeric check
 * happens here.
 */
package com.evdeza.xchat_core.market.model;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.bean.FansListInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索中心：搜索用户、关注、粉丝
 */
public class SearchModel {
    /**
     * Query names are not uniform across the three endpoints: the search sends the keyword as
     * "key", while the following and fans requests send it as "keyword".
     */
    interface Api {
        @GET("/search/room")
        Single<ServiceResult<List<UserInfo>>> searchUsers(@Query("uid") String userId, @Query("key") String keyWord,
                                                     @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

        @GET("/fans/following")
        Single<ServiceResult<List<UserInfo>>> getAttentions(@Query("uid") String userId, @Query("keyword") String keyWord,
                                                       @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

        @GET("/fans/fanslist")
        Single<ServiceResult<FansListInfo>> getFansList(@Query("uid") String userId, @Query("keyword") String keyWord,
                                                   @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);
    }

    /**
     * Each SearchModel instance creates its own proxy when the field is initialised.
     */
    private final Api api = ServiceFactory.create(Api.class);

    public SearchModel() {
    }

    public Single<ServiceResult<List<UserInfo>>> searchUsers(String userId, String keyWord, String pageSize, String pageNo) {
        // subscribeOn(io) keeps the network call off the main thread, and unsubscribeOn(io) moves
        // disposal there as well. observeOn(mainThread) lets subscribers touch views; without it
        // their callbacks would run on an IO thread.
        return api.searchUsers(userId, keyWord, pageSize, pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Single<ServiceResult<List<UserInfo>>> getAttentions(String userId, String keyWord, String pageSize, String pageNo) {
        return api.getAttentions(userId, keyWord, pageSize, pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other two methods, this one yields a FansListInfo wrapper rather than a bare
     * List<UserInfo>.
     */
    public Single<ServiceResult<FansListInfo>> getFansList(String userId, String keyWord, String pageSize, String pageNo) {
        return api.getFansList(userId, keyWord, pageSize, pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
