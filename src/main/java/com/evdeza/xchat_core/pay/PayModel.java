package com.evdeza.xchat_core.pay;

import com.evdeza.papa.libcommon.net.api.ApiFactory;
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

import io.reactivex.D;
import io.reactivex.b.g;
import io.reactivex.b.h;
import io.reactivex.z;

import retrofit2.a.e;
import retrofit2.a.l;
import retrofit2.a.q;

/**
 * Process-wide wallet cache that is reached through get(), with its own copy of the pay API.
 */
public class PayModel extends BaseMvpModel {

    private static PayModel model;
    private Api api;
    private WalletInfo walletInfo;

    private PayModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Created lazily on first call; the second null check inside the lock stops two threads from
     * each building one.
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
        // Builds the API again from the factory, so requests after a base URL change use the new
        // instance.
        api = ApiFactory.create(Api.class);
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }/**
     * 减少金币数量，更新界面
     *
     * @param price 要减少的金币数量
     */

    @SuppressWarnings("all")
    public void decreaseLocalGold(float price) {
        // Only a positive balance is required, not one covering price: 10 minus 30 leaves -20,
        // unlike minusGold.
        if (walletInfo != null) {
            if (walletInfo.getGoldNum() > 0) {
                walletInfo.setGoldNum(walletInfo.getGoldNum() - price);
            }

            // Runs even when the balance was not reduced, so IPayCore and the room stream still
            // receive the current object.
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
    public z<WalletInfo> getMyLocalWalletInfo() {
        // A cached wallet is returned without a network call; only an empty cache falls through to
        // the remote request.
        if (walletInfo != null) {
            return z.a(walletInfo);
        } else {
            return getMyRemoteWalletInfo();
        }
    }


    /**
     * 获取用户钱包信息
     */
    public z<WalletInfo> getMyRemoteWalletInfo() {
        long myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String sid = CoreManager.getCore(IAuthCore.class).getTicket();
        return api.getMyWallet(myUid, sid)
                .a(new Transformer())
                .a((h<ServiceResult<WalletInfo>, D<WalletInfo>>) serviceResult -> {
                    if (serviceResult == null) {
                        return z.a(new Throwable("获取钱包失败,未知错误"));
                    }
                    // Only code 200 with data counts as success; 200 without data and any other
                    // code both end as errors, the latter carrying the code in the message.
                    if (serviceResult.getCode() == 200 && serviceResult.getData() != null) {
                        return z.a(serviceResult.getData());
                    } else if (serviceResult.getCode() == 200 && serviceResult.getData() == null) {
                        return z.a(new Throwable("获取钱包失败,钱包信息为null"));
                    } else {
                        return z.a(new Throwable("获取钱包失败,错误码：" + serviceResult.getCode()));
                    }
                })
                .b((g<WalletInfo>) walletInfo -> {
                    // Only a successful result is cached, first into IPayCore and then here, both
                    // as the same object.
                    compatOtherWalletInfo(walletInfo);
                    PayModel.this.walletInfo = walletInfo;
                });
    }

    interface Api {
        @e("/purse/query")
        z<ServiceResult<WalletInfo>> getMyWallet(@q("uid") long uid, @q("ticket") String ticket);

        @e("/charge/product/list")
        z<ChargeListResult> getChargeList(@q("channelType") String channelType);

        @e("/pay/allPayList")
        z<ChargeListResult> getChargeTypeList();

        @l("/redeemcode/use")
        z<WalletInfoResult> requestCDKeyCharge(@q("uid") String uid, @q("code") String code, @q("ticket") String ticket);

        @l("/change/gold")
        z<WalletInfoResult> changeGold(@q("uid") String uid, @q("diamondNum") String diamondNum, @q("paymentPwd") String paymentPwd, @q("ticket") String ticket);

        @l("/charge/apply/new")
        z<OrderInfoResult> requestCharge(@q("uid") String uid, @q("chargeProdId") String chargeProdId, @q("payChannel") String payChannel,@q("chargeServiceType") String chargeServiceType, @q("clientIp") String ip, @q("ticket") String ticket);

        @l("/charge/status")
        z<OrderInfoResult> requestChargeResult(@q("uid") String uid, @q("orderId") String orderId);
    }
}
