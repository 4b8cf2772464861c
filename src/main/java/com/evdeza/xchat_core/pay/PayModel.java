/*
 * Lazily created singleton that fetches the current user's wallet through a Retrofit interface and
 * caches it, returning the cache when present. A remote fetch turns the ServiceResult into a
 * WalletInfo or an error, then passes the same object to IPayCore through setCurrentWalletInfo so
 * both hold one instance. decreaseLocalGold changes that shared object and emits room event 55.
 * The nested Api interface also declares the charge, exchange and redeem endpoints that
 * PayCoreImpl calls.
 */
package com.evdeza.xchat_core.pay;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.ChargeListResult;
import com.evdeza.xchat_core.bean.response.result.OrderInfoResult;
import com.evdeza.xchat_core.bean.response.result.WalletInfoResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PayModel extends BaseMvpModel {

    private static PayModel model;
    private Api api;
    private WalletInfo walletInfo;

    private PayModel() {
        api = ServiceFactory.create(Api.class);
    }

    /**
     * Creates the instance on first use; the lock is taken only while the instance is still null.
     */
    public static PayModel get() {
        if (model == null) {
            synchronized (PayModel.class) {
                if (model == null) {
                    model = new PayModel();
                }
            }
        }
        return model;
    }

    @Override
    public void changeBaseUrl() {
        // Rebuilds the service. getMyRemoteWalletInfo reads api at call time, so only calls made
        // after this use the new instance.
        api = ServiceFactory.create(Api.class);
    }

    /**
     * Only stores the wallet here. PayCoreImpl updates its own cache separately.
     */
    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }/**
     * 减少金币数量，更新界面
     *
     * @param price 要减少的金币数量
     */

    @SuppressWarnings("all")
    public void decreaseLocalGold(float price) {
        // Only a positive balance is required, not one that covers the price, so gold 5 and price
        // 8 leaves -3. The mirror and room event 55 still go out when nothing was deducted, but
        // PayCoreImpl's listeners get no onWalletInfoUpdate.
        if (walletInfo != null) {
            if (walletInfo.getGoldNum() > 0) {
                walletInfo.setGoldNum(walletInfo.getGoldNum() - price);
            }

            compatOtherWalletInfo(walletInfo);
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(55).setWalletInfo(walletInfo));
        }
    }

    private void compatOtherWalletInfo(WalletInfo walletInfo) {
        CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
    }

    /**
     * 获取本地用户钱包信息，如果本地没有缓存，请求远程接口
     */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        // The cached wallet is returned without a request whenever one exists. Only a null cache
        // triggers a remote fetch.
        if (walletInfo != null) {
            return Single.just(walletInfo);
        } else {
            return getMyRemoteWalletInfo();
        }
    }


    /**
     * 获取用户钱包信息
     */
    public Single<WalletInfo> getMyRemoteWalletInfo() {
        long myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String sid = CoreManager.getCore(IAuthCore.class).getTicket();
        return api.getMyWallet(myUid, sid)
                .compose(new Transformer())
                .flatMap((Function<ServiceResult<WalletInfo>, SingleSource<WalletInfo>>) serviceResult -> {
                    if (serviceResult == null) {
                        return Single.error(new Throwable("获取钱包失败,未知错误"));
                    }
                    // A 200 code with data succeeds. A 200 with null data, or any other code such
                    // as 500, becomes an error Single whose message includes that code.
                    if (serviceResult.getCode() == 200 && serviceResult.getData() != null) {
                        return Single.just(serviceResult.getData());
                    } else if (serviceResult.getCode() == 200 && serviceResult.getData() == null) {
                        return Single.error(new Throwable("获取钱包失败,钱包信息为null"));
                    } else {
                        return Single.error(new Throwable("获取钱包失败,错误码：" + serviceResult.getCode()));
                    }
                })
                .doOnSuccess((Consumer<WalletInfo>) walletInfo -> {
                    // Runs only on success, mirroring into IPayCore before caching here. The
                    // lambda parameter shadows the field, hence PayModel.this.
                    compatOtherWalletInfo(walletInfo);
                    PayModel.this.walletInfo = walletInfo;
                });
    }

    /**
     * Every parameter is sent as a query value, including those of the POST calls, and uid is
     * typed as a long in getMyWallet but as a String elsewhere.
     */
    interface Api {
        @GET("/purse/query")
        Single<ServiceResult<WalletInfo>> getMyWallet(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/charge/product/list")
        Single<ChargeListResult> getChargeList(@Query("channelType") String channelType);

        @GET("/pay/allPayList")
        Single<ChargeListResult> getChargeTypeList();

        @POST("/redeemcode/use")
        Single<WalletInfoResult> requestCDKeyCharge(@Query("uid") String uid, @Query("code") String code, @Query("ticket") String ticket);

        @POST("/change/gold")
        Single<WalletInfoResult> changeGold(@Query("uid") String uid, @Query("diamondNum") String diamondNum, @Query("paymentPwd") String paymentPwd, @Query("ticket") String ticket);

        @POST("/charge/apply/new")
        Single<OrderInfoResult> requestCharge(@Query("uid") String uid, @Query("chargeProdId") String chargeProdId, @Query("payChannel") String payChannel,@Query("chargeServiceType") String chargeServiceType, @Query("clientIp") String ip, @Query("ticket") String ticket);

        @POST("/charge/status")
        Single<OrderInfoResult> requestChargeResult(@Query("uid") String uid, @Query("orderId") String orderId);
    }
}
