package com.evdeza.xchat_core.market.model;

import com.evdeza.papa.libcommon.net.http.RetrofitServiceFactory;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.D;
import io.reactivex.android.b.b_2;
import io.reactivex.b.h;
import io.reactivex.z;

import java.util.List;

import retrofit2.a.e;
import retrofit2.a.l;
import retrofit2.a.q;

/**
 * Wraps the ornaments, bill and Pod endpoints. Every method forwards its arguments unchanged and
 * applies the same three-step chain.
 */
public class ShoppingModel {

    /**
     * Id types differ between calls: the two list calls take the user id as a String, while the
     * state, pay, bill and Pod calls take a long.
     */
    interface Api {
        /**
         * 请求装饰品列表
         *
         * @param userId   用户ID
         * @param classify 装饰品类型
         */
        @e("ornaments/list")
        z<ServiceResult<List<Decoration>>> getDecorationList(@q("uid") String userId, @q("classify") int classify);

        /***
         * 请求我的装饰品列表
         * @param uid 用户ID
         * @param user 用户ID
         * @param classify 装饰品类型
         * */
        @e("ornaments/my/v2")
        z<ServiceResult<List<Decoration>>> getMyDecorationList(@q("uid") String uid, @q("user") String user, @q("classify") int classify);

        /**
         * 修改装饰品使用状态
         *
         * @param userId       用户ID
         * @param ornamentsId  装饰品ID
         * @param state        类型，0：使用装饰品，1：取消使用装饰品
         */
        @l("ornaments/use")
        z<ServiceResult<UserInfo>> changeDecorationState(@q("uid") long userId,
                                                        @q("id") long ornamentsId,
                                                        @q("type") int state);

        /**
         * 购买装饰品
         *
         * @param userId       用户ID
         * @param targetUserId 目标用户ID
         * @param ornamentsId  装饰品ID
         * @param roomId  房间ID(没有传0)
         * @param state        类型
         */
        @l("ornaments/pay")
        z<ServiceResult<String>> payForDecoration(@q("uid") long userId,
                                                        @q("targetUid") long targetUserId,
                                                        @q("ornamentsId") long ornamentsId,
                                                        @q("roomUid") long roomId,
                                                        @q("type") int state);

        /**
         * 请求我的账单列表
         *
         * @param uid      用户ID
         * @param type     账单类型
         * @param page     第几页
         * @param pageSize 每页多少条数据
         */
        @e("ornaments/bill")
        z<ServiceResult<List<DecorationBill>>> requestDecorationBills(@q("uid") long uid, @q("type") int type,
                                                                      @q("page") int page, @q("pageNum") int pageSize);

        /**
         * 兑换 Pod 礼物
         *
         * @param uid 用户ID
         */
        @l("gift/pod/buy")
        z<ServiceResult<String>> exchangePodGift(@q("uid") long uid, @q("giftId") int giftId, @q("giftNum") int giftNum);

        /**
         * 请求 Pod 信息
         *
         * @param uid 用户ID
         */
        @e("game/hat/findTradingGoods")
        z<ServiceResult<PodInfo>> requestPodsInfo(@q("uid") long uid);

        /**
         * 请求 Pod 礼物列表
         */
        @e("gift/beans/list")
        z<ServiceResult<List<PodGift>>> getPodGiftList();
    }

    /**
     * Set once in the constructor. Each ShoppingModel, and so each presenter that creates one,
     * builds its own Api proxy.
     */
    private Api api;

    public ShoppingModel() {
        api = RetrofitServiceFactory.create(Api.class);
    }

    /**
     * categoryId is sent as "classify". The presenters pass 1, 2 or 4 from their CLASSIFY_TYPE
     * constants.
     */
    public z<ServiceResult<List<Decoration>>> getDecorationList(String userId, int categoryId) {
        return api
                .getDecorationList(userId, categoryId)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }

    /**
     * 获取背包装饰品列表
     */
   public z<ServiceResult<List<Decoration>>> getMyDecorationList(String uid, String user, int classify){
       // uid and user are forwarded as separate values; callers decide whether they hold the same
       // id.
       return api
               .getMyDecorationList(uid, user, classify)
               .b(io.reactivex.f.a_2.b())
               .c(io.reactivex.f.a_2.b())
               .a(b_2.a());
   }

    /**
     * 请求取消使用装饰品
     */
    public z<ServiceResult<UserInfo>> cancelUseDecoration(long userId, long decorationId) {
        // Passes 1, the cancel value in changeDecorationState's contract.
        return api
                .changeDecorationState(userId, decorationId, 1)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }

    /**
     * 请求使用装饰品
     */
    public z<ServiceResult<UserInfo>> useDecoration(long userId, long decorationId) {
        // Passes 0, the use value. The overload below sends the same value for the current user.
        return api
                .changeDecorationState(userId, decorationId, 0)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }

    /**
     * 当前用户使用装饰品，返回更新后的用户信息
     */
    public z<UserInfo> useDecoration(long decorationId) {
        // The user id is read from IAuthCore when this method is called, not when the response
        // arrives.
        return api
                .changeDecorationState(CoreManager.getCore(IAuthCore.class).getCurrentUid(), decorationId, 0)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a())
                .a((h<ServiceResult<UserInfo>, D<? extends UserInfo>>) userInfoServiceResult -> {
                    // A null wrapper becomes an error carrying this message instead of reaching
                    // the subscriber as a value.
                    if (userInfoServiceResult == null) {
                        return z.a(new Exception("服务器返回的userInfo字段为空"));
                    }

                    // Only the data is passed on; the wrapper's code and message are dropped here.
                    return z.a(userInfoServiceResult.getData());
                });
    }

    /**
     * 购买装饰品
     */
    public z<ServiceResult<String>> payForDecoration(long userId, long targetUserId, long ornamentsId, long roomUid, int state) {
        // roomUid goes out as "roomUid" and state as "type". Pass 0 for roomUid when there is no
        // room.
        return api
                .payForDecoration(userId, targetUserId, ornamentsId, roomUid, state)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }

    /**
     * 获取我的账单列表
     */
    public z<ServiceResult<List<DecorationBill>>> requestDecorationBills(long uid, int type, int page, int pageSize) {
        // page goes out as "page" and pageSize as "pageNum". The key pageNum carries the size, not
        // a page index.
        return api
                .requestDecorationBills(uid, type, page, pageSize)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }

    /**
     * 获取 Pod 信息
     */
    public z<ServiceResult<PodInfo>> requestPodsInfo(long uid) {
        return api
                .requestPodsInfo(uid)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }
    /**
     * 获取 Pod 礼物列表
     */
    public z<ServiceResult<List<PodGift>>> getPodGiftList() {
        return api
                .getPodGiftList()
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }
    /**
     * 兑换 Pod 礼物
     */
    public z<ServiceResult<String>> exchangePodGift(long uid, int giftId, int giftNum) {
        // giftId and giftNum are forwarded without any checks.
        return api
                .exchangePodGift(uid, giftId, giftNum)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }
}
