/*
 * Client for the ornament endpoints (store list, owned list, use, cancel use, pay, bills) and the
 * Pod endpoints (info, gift list, exchange). Every public method calls the matching Api method and
 * applies the same chain: subscribe and dispose on the IO scheduler, then observe on the Android
 * main thread, so callers handle results on the UI thread. Every method except one-argument
 * useDecoration returns the raw ServiceResult, and the caller must check isSuccess itself. That
 * overload unwraps the result, turns a rejected or empty result into an error, and reads the
 * current uid from IAuthCore itself; all other methods take the user id from the caller.
 */
package com.evdeza.xchat_core.market.model;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ShoppingModel {

    /**
     * The paths here have no leading slash, unlike those in SearchModel. In Retrofit a relative
     * path resolves against the base URL's path, while a leading slash resolves from the host
     * root.
     */
    interface Api {
        /**
         * 请求装饰品列表
         *
         * @param userId   用户ID
         * @param classify 装饰品类型
         */
        @GET("ornaments/list")
        Single<ServiceResult<List<Decoration>>> getDecorationList(@Query("uid") String userId, @Query("classify") int classify);

        /***
         * 请求我的装饰品列表
         * @param uid 用户ID
         * @param user 用户ID
         * @param classify 装饰品类型
         * */
        @GET("ornaments/my/v2")
        Single<ServiceResult<List<Decoration>>> getMyDecorationList(@Query("uid") String uid, @Query("user") String user, @Query("classify") int classify);

        /**
         * 修改装饰品使用状态
         *
         * @param userId       用户ID
         * @param ornamentsId  装饰品ID
         * @param state        类型，0：使用装饰品，1：取消使用装饰品
         */
        @POST("ornaments/use")
        Single<ServiceResult<UserInfo>> changeDecorationState(@Query("uid") long userId,
                                                        @Query("id") long ornamentsId,
                                                        @Query("type") int state);

        /**
         * 购买装饰品
         *
         * @param userId       用户ID
         * @param targetUserId 目标用户ID
         * @param ornamentsId  装饰品ID
         * @param roomId  房间ID(没有传0)
         * @param state        类型
         */
        @POST("ornaments/pay")
        Single<ServiceResult<String>> payForDecoration(@Query("uid") long userId,
                                                        @Query("targetUid") long targetUserId,
                                                        @Query("ornamentsId") long ornamentsId,
                                                        @Query("roomUid") long roomId,
                                                        @Query("type") int state);

        /**
         * 请求我的账单列表
         *
         * @param uid      用户ID
         * @param type     账单类型
         * @param page     第几页
         * @param pageSize 每页多少条数据
         */
        @GET("ornaments/bill")
        Single<ServiceResult<List<DecorationBill>>> requestDecorationBills(@Query("uid") long uid, @Query("type") int type,
                                                                      @Query("page") int page, @Query("pageNum") int pageSize);

        /**
         * 兑换 Pod 礼物
         *
         * @param uid 用户ID
         */
        @POST("gift/pod/buy")
        Single<ServiceResult<String>> exchangePodGift(@Query("uid") long uid, @Query("giftId") int giftId, @Query("giftNum") int giftNum);

        /**
         * 请求 Pod 信息
         *
         * @param uid 用户ID
         */
        @GET("game/hat/findTradingGoods")
        Single<ServiceResult<PodInfo>> requestPodsInfo(@Query("uid") long uid);

        /**
         * 请求 Pod 礼物列表
         */
        @GET("gift/beans/list")
        Single<ServiceResult<List<PodGift>>> getPodGiftList();
    }

    /**
     * Assigned once in the constructor and never reassigned in this class.
     */
    private Api api;

    public ShoppingModel() {
        api = ServiceFactory.create(Api.class);
    }

    /**
     * categoryId is sent to the server as the "classify" query parameter.
     */
    public Single<ServiceResult<List<Decoration>>> getDecorationList(String userId, int categoryId) {
        return api
                .getDecorationList(userId, categoryId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取背包装饰品列表
     */
   public Single<ServiceResult<List<Decoration>>> getMyDecorationList(String uid, String user, int classify){
       // uid and user are forwarded in the same order, as the "uid" and "user" query parameters.
       return api
               .getMyDecorationList(uid, user, classify)
               .subscribeOn(io.reactivex.schedulers.Schedulers.io())
               .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
   }

    /**
     * 请求取消使用装饰品
     */
    public Single<ServiceResult<UserInfo>> cancelUseDecoration(long userId, long decorationId) {
        // State 1 means cancel use, per the interface doc. This method shares the endpoint with
        // useDecoration and differs from it only in this constant.
        return api
                .changeDecorationState(userId, decorationId, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求使用装饰品
     */
    public Single<ServiceResult<UserInfo>> useDecoration(long userId, long decorationId) {
        // State 0 means use the decoration, per the interface doc.
        return api
                .changeDecorationState(userId, decorationId, 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 当前用户使用装饰品，返回更新后的用户信息
     */
    public Single<UserInfo> useDecoration(long decorationId) {
        // The current uid is read when this method is called, not when the Single is subscribed
        // to. Because flatMap comes after observeOn, the unwrapping below runs on the main thread.
        return api
                .changeDecorationState(CoreManager.getCore(IAuthCore.class).getCurrentUid(), decorationId, 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<UserInfo>, SingleSource<? extends UserInfo>>) userInfoServiceResult -> {
                    // A null wrapper or null data becomes an error carrying this message instead
                    // of reaching the subscriber as a value; a rejection carries the server's message.
                    if (userInfoServiceResult != null && !userInfoServiceResult.isSuccess()) {
                        // The isSuccess check comes before the data check, so a rejected result
                        // with null data reports the server's message rather than the generic one.
                        // For example, isSuccess false with data null ends here.
                        return Single.error(new Exception(userInfoServiceResult.getMessage()));
                    }
                    // Reached when the wrapper itself is null, or when the result succeeded but
                    // carries no data.
                    if (userInfoServiceResult == null || userInfoServiceResult.getData() == null) {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }

                    // Only a successful result with non-null data reaches the subscriber as a
                    // plain UserInfo.
                    return Single.just(userInfoServiceResult.getData());
                });
    }

    /**
     * 购买装饰品
     */
    public Single<ServiceResult<String>> payForDecoration(long userId, long targetUserId, long ornamentsId, long roomUid, int state) {
        // All five arguments pass through unchanged. Per the interface doc, roomUid is 0 when no
        // room applies.
        return api
                .payForDecoration(userId, targetUserId, ornamentsId, roomUid, state)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取我的账单列表
     */
    public Single<ServiceResult<List<DecorationBill>>> requestDecorationBills(long uid, int type, int page, int pageSize) {
        // page is sent as "page" and pageSize as "pageNum".
        return api
                .requestDecorationBills(uid, type, page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取 Pod 信息
     */
    public Single<ServiceResult<PodInfo>> requestPodsInfo(long uid) {
        // Returns the wrapped PodInfo; the caller checks isSuccess.
        return api
                .requestPodsInfo(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 获取 Pod 礼物列表
     */
    public Single<ServiceResult<List<PodGift>>> getPodGiftList() {
        // Takes no user id; the request carries no query parameters.
        return api
                .getPodGiftList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 兑换 Pod 礼物
     */
    public Single<ServiceResult<String>> exchangePodGift(long uid, int giftId, int giftNum) {
        // giftId and giftNum are sent as "giftId" and "giftNum" alongside the uid.
        return api
                .exchangePodGift(uid, giftId, giftNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
