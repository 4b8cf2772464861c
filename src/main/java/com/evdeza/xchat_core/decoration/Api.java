/*
 * Declares Retrofit endpoints for headwear listing, details, purchase, use and gifting, plus
 * sending a car. Each call returns an RxJava Single wrapping ServiceResult that runs only when
 * subscribed. Every argument travels as a string query parameter, POST calls included, so callers
 * convert numeric ids and page values to text first.
 */
package com.evdeza.xchat_core.decoration;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.decoration.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {


    /**
     * Shares the v1/headwear path with the detail request, which sends headwearId instead of uid
     * and paging.
     */
    @GET("v1/headwear")
    Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * 获取我的头饰
     * @param uid
     */
    @GET("v1/user/headwear")
    Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(@Query("uid") String uid);


    @GET("v1/headwear/bill")
    Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * Parameters go in the query string, not a request body; ticket is passed along as given.
     */
    @POST("v1/user/headwear/use")
    Single<ServiceResult<String>> userMyHeadWear(@Query("uid") String uid, @Query("headwearId") String headwearId, @Query("ticket") String ticket);

    @POST("v1/headwear/donate")
    Single<ServiceResult<String>> sendHeadWear(@Query("uid") String uid, @Query("headwearId") String headwearId, @Query("targetUid") String targetUid, @Query("ticket") String ticket);

    /**
     * type is sent as text; its allowed values are not defined here.
     */
    @POST("v1/headwear/buy")
    Single<ServiceResult<String>> buyMyHeadWear(@Query("uid") String uid, @Query("headwearId") String headwearId, @Query("type") String type, @Query("ticket") String ticket);

    /**
     * 获取头饰详情
     * @param headwearId
     */
    @GET("v1/headwear")
    Single<ServiceResult<HeadWearInfo>> getHeadWearDetai(@Query("headwearId") String headwearId);

    /**
     *
     * @param uid 送礼者的id
     * @param carId 座驾id
     * @param targetUid 接收者id
     * @param ticket 送礼者的ticket
     */
    @POST("car/pay/giveByGold")
    Single<ServiceResult<String>> sendCar(@Query("uid") String uid, @Query("carId") String carId, @Query("targetUid") String targetUid, @Query("ticket") String ticket);
}
