/*
 * Declares Retrofit calls for the client update check and the box draw feature: prize records, key
 * balance, drawing, buying keys, prize lists and the rule page. Each call returns an RxJava Single
 * of a ServiceResult wrapping the typed payload, leaving schedulers and subscription to the
 * caller. The paths have no leading slash, so Retrofit resolves them relative to the base URL's
 * path.
 */
package com.evdeza.xchat_core.room;

import com.evdeza.xchat_core.bean.ForceUpdateInfo;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.ConfigImgUrl;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @GET("client/update")
    Single<ServiceResult<ForceUpdateInfo>> getForceUpdateInfo();

    /**
     * Paged history: page and pageSize select the slice, sortType is passed through as a string,
     * and type together with containerId narrows which box's records are returned.
     */
    @GET("box/drawrecord")
    Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@Query("page") int page,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("sortType") String sortType,
                                                     @Query("uid") long uid,
                                                     @Query("type") int type,
                                                     @Query("containerId") int containerId);

    @GET("box/userkey")
    Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("uid") long uid,
                                         @Query("type") int type,
                                         @Query("containerId") int containerId);

    /**
     * Form-encoded POST in which keyNum, sendMessage, uid and roomUid travel in the body as
     * fields, while containerId is still appended to the URL as a query parameter.
     */
    @FormUrlEncoded
    @POST("box/draw")
    Single<ServiceResult<OpenBoxResult>> openBox(@Field("keyNum") int keyNum,
                                            @Field("sendMessage") boolean sendMessage,
                                            @Field("uid") long uid,
                                            @Field("roomUid") long roomUid,
                                            @Query("containerId") int containerId);

    /**
     * Same split as openBox: keyNum, uid and type go in the form body, and containerId goes in the
     * query string.
     */
    @FormUrlEncoded
    @POST("box/buykey")
    Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int keyNum,
                                     @Field("uid") long uid,
                                     @Field("type") int type,
                                     @Query("containerId") int containerId);

    //获取该用户的奖品列表
    @GET("box/prizes")
    Single<ServiceResult<List<PrizeInfo>>> getPrizes(@Query("uid") long uid,
                                                @Query("containerId") int containerId);

    //获取规则页面信息
    @GET("box/configimgurl")
    Single<ServiceResult<ConfigImgUrl>> getRule();

}
