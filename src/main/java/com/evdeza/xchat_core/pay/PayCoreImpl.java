/*
 * Sends wallet, exchange and charge requests through PayModel.Api, runs each on an IO thread and
 * handles the result on the Android main thread. Each outcome is broadcast to IPayCoreClient
 * listeners by callback name through notifyClients. The class keeps one cached WalletInfo.
 * Exchange, wallet fetch, CD-key charge and server push notifications replace it, minusGold lowers
 * it in place, and getCurrentWalletInfo reads it. The constructor registers with CoreManager so
 * the @CoreEvent methods receive login and custom-notification events, and a login with account
 * info starts a wallet fetch.
 */
package com.evdeza.xchat_core.pay;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.ChargeListResult;
import com.evdeza.xchat_core.bean.response.result.OrderInfoResult;
import com.evdeza.xchat_core.bean.response.result.WalletInfoResult;
import com.evdeza.xchat_core.im.notification.INotificationCoreClient;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreEvent;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.NetworkUtil2;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PayCoreImpl extends BaseCore implements IPayCore {
    public static final String TAG = "PayCoreImpl";
    /**
     * Created once in the constructor; nothing in this class recreates it.
     */
    private PayModel.Api api;
    /**
     * Cached wallet, null until a request succeeds or a setter runs. PayModel passes its own
     * instance in through setCurrentWalletInfo, so this can be the very object PayModel holds, and
     * in-place changes here show up there too.
     */
    private WalletInfo walletInfo;

    public PayCoreImpl(){
        api= ServiceFactory.create(PayModel.Api.class);
        // Registration is what lets CoreManager deliver the login and notification events to the
        // @CoreEvent methods below.
        CoreManager.register(this);
    }

    public void onRecieveGiftKnapMsg(){

    }
    @Override
    public void changeGiftKnapMsg(int int1) {
       // The int is boxed so it can be passed as an Object argument to the listeners'
       // onRecieveGiftKnapMsg callback.
       notifyClients(IPayCoreClient.class, "onRecieveGiftKnapMsg", Integer.valueOf(int1));
    }
    /**
     * 钻石兑换金币
     *
     * @param gold       兑换的钻石数量
     * @param paymentPwd 支付密码
     */
    @Override
    public void exchangeGold(int gold, String paymentPwd) {
        // The uid and diamond amount are sent as strings, and the ticket authenticates the call.
        api.changeGold(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), String.valueOf(gold), paymentPwd, CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<WalletInfoResult>() {

            @Override
            public void onSuccess(WalletInfoResult walletInfoResult) {
                // A null result sends no callback at all, so callers get neither a success nor a
                // failure event.
                if (walletInfoResult != null) {
                    if (walletInfoResult.isSuccess()) {
                        // onExchangeGold fires before the cache is replaced, so a listener calling
                        // getCurrentWalletInfo inside it still sees the old wallet.
                        // onWalletInfoUpdate fires after the cache is replaced.
                        notifyClients(IPayCoreClient.class, "onExchangeGold", walletInfoResult.getData());
                        walletInfo = walletInfoResult.getData();
                        notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfoResult.getData());
                    } else {
                        notifyClients(IPayCoreClient.class, "onExchangeGoldFail", walletInfoResult.getMessage());
                    }
                }

            }

            @Override
            public void onFail(RequestError requestError) {
                // A transport failure uses the same failure callback as a server rejection, but
                // carries the request error text instead of the server message.
                notifyClients(IPayCoreClient.class, "onExchangeGoldFail", requestError.getErrorStr());
            }

        });
    }
    /**
     * 获取当前钱包信息
     */
    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    /**
     * 获取充值金额列表
     */
    @Override
    public void getChargeList(int channelType) {
        // The channel type goes out as a string, and the list is broadcast without being cached.
        api.getChargeList(String.valueOf(channelType))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ChargeListResult>() {

            @Override
            public void onSuccess(ChargeListResult chargeListResult) {
                if (chargeListResult != null) {
                    if (chargeListResult.isSuccess()) {
                        notifyClients(IPayCoreClient.class, "onGetChargeList", chargeListResult.getData());
                    } else {
                        notifyClients(IPayCoreClient.class, "onGetChargeListFail", chargeListResult.getMessage());
                    }
                }
            }

            @Override
            public void onFail(RequestError requestError) {
                notifyClients(IPayCoreClient.class, "onGetChargeListFail", requestError.getErrorStr());
            }
        });

    }

    /**
     * 获取充值方式列表
     */
    @Override
    public void getChargeTypeList()
    {
        // Takes no parameters and broadcasts the list without caching it.
        api.getChargeTypeList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ChargeListResult>() {
            @Override
            public void onSuccess(ChargeListResult chargeListResult) {
                if (chargeListResult != null) {
                    if (chargeListResult.isSuccess()) {
                        notifyClients(IPayCoreClient.class, "onGetChargeTypeList", chargeListResult.getData());
                    } else {
                        notifyClients(IPayCoreClient.class, "onGetChargeTypeListFail", chargeListResult.getMessage());
                    }
                }
            }

            @Override
            public void onFail(RequestError requestError) {
                notifyClients(IPayCoreClient.class, "onGetChargeListFail", requestError.getErrorStr());
            }
        });
    }

    /**
     * 获取对应用户的钱包信息
     *
     * @param uid 用户id
     */
    @Override
    public void getWalletInfo(long uid) {
        // A successful result replaces the cached current wallet whatever uid was requested.
        // onLogin calls this with the logged-in user's uid. Here the cache is set before listeners
        // are told.
        api.getMyWallet(uid, CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult<WalletInfo>>() {

            @Override
            public void onSuccess(ServiceResult<WalletInfo> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        walletInfo = result.getData();
                        notifyClients(IPayCoreClient.class, "onGetWalletInfo", result.getData());
                    } else {
                        notifyClients(IPayCoreClient.class, "onGetWalletInfoFail", result.getMessage());
                    }
                }
            }

            @Override
            public void onFail(RequestError requestError) {
                notifyClients(IPayCoreClient.class, "onGetWalletInfoFail", requestError.getErrorStr());
            }
        });

    }

    /**
     * 登陆成功后获取钱包信息
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // A null account is ignored. The uid comes from IAuthCore, not from the account object.
        if (accountInfo != null) {
            getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        }
    }

    @Override
    public void minusGold(float price) {
        // The price is deducted only when the balance is strictly greater than it. For example,
        // gold 100 and price 30 leaves 70 and fires onWalletInfoUpdate, while gold 30 and price 30
        // changes nothing and sends no event.
        if (walletInfo != null && walletInfo.getGoldNum() > 0 && walletInfo.getGoldNum() > price) {
            walletInfo.setGoldNum(walletInfo.getGoldNum() - price);
            notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
        }
    }

    @CoreEvent(coreClientClass = INotificationCoreClient.class)
    public void onReceivedCustomNotification(JSONObject notification) {
        // fastjson's getIntValue yields 0 for absent keys, so a notification missing either field
        // is dropped by the check below.
        int first = notification.getIntValue("first");
        int second = notification.getIntValue("second");
        if (first <= 0 || second <= 0) {
            return;
        }
        // 5: wallet update notification
        if (first == 5) {
            JSONObject data = (JSONObject) notification.get("data");
            // A fresh object is built instead of changing the cached one, so wallets already
            // handed to listeners keep their earlier values.
            WalletInfo newWalletInfo = new WalletInfo();
            newWalletInfo.setUid(data.getLong("uid"));
            newWalletInfo.setDepositNum(data.getIntValue("depositNum"));
            newWalletInfo.setDiamondNum(data.getLong("diamondNum"));
            newWalletInfo.setGoldNum(data.getIntValue("goldNum"));
            newWalletInfo.nobleGoldNum = data.getDoubleValue("nobleGoldNum");
            newWalletInfo.chargeGoldNum = data.getDoubleValue("chargeGoldNum");
            // The same new instance goes to this cache, to PayModel and to room event 55 before
            // listeners are notified, so all of these share one object.
            this.walletInfo = newWalletInfo;
            PayModel.get().setWalletInfo(newWalletInfo);
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(55).setWalletInfo(newWalletInfo));
            notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
        }

    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        // Replaces the cache without notifying listeners. PayModel uses this to mirror its own
        // wallet here.
        this.walletInfo = walletInfo;
    }

    /**
     * 请求充值获取订单信息
     *
     * @param chargeProdId 充值产品ID
     * @param payChannel 支付渠道
     * @param chargeServiceType 充值服务类型
     */
    @Override
    public void requestCharge(final int chargeProdId,final String payChannel,String chargeServiceType) {
        // The client IP comes from NetworkUtil2 using this core's context. payChannel is captured
        // by the observer and sent back with the order data, so success listeners know which
        // channel the order belongs to.
        api.requestCharge(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), String.valueOf(chargeProdId), payChannel,chargeServiceType, NetworkUtil2.getIp(getContext()), CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<OrderInfoResult>() {

            @Override
            public void onSuccess(OrderInfoResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        notifyClients(IPayCoreClient.class, "onGetChargeOrOrderInfo", result.getData(), payChannel);
                    } else {
                        notifyClients(IPayCoreClient.class, "onGetChargeOrOrderInfoFail", result.getMessage());
                    }
                }

            }

            @Override
            public void onFail(RequestError requestError) {
                notifyClients(IPayCoreClient.class, "onGetChargeOrOrderInfoFail", requestError.getErrorStr());
            }
        });
    }
    @Override
    public void requestChargeOrOrderInfo() {
        // Fires the order callback without any network request, passing one empty-string argument
        // where requestCharge's success passes the order and the channel.
        notifyClients(IPayCoreClient.class, "onGetChargeOrOrderInfo","");
    }

    /**
     * 请求充值结果
     *
     * @param orderId
     */
    @Override
    public void requestChargeResult(String orderId) {
        // Unlike the other calls, only the uid and order id are sent, with no ticket.
        api.requestChargeResult(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), orderId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<OrderInfoResult>() {
            @Override
            public void onSuccess(OrderInfoResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        OrderInfo orderInfo = result.getData();
                        // Listeners get the order's status and url as separate arguments, not the
                        // OrderInfo itself.
                        notifyClients(IPayCoreClient.class, "onGetChargeResult", orderInfo.getStatus(), orderInfo.getUrl());
                    } else {
                        notifyClients(IPayCoreClient.class, "onGetChargeResultFail", result.getMessage());
                    }
                }
            }

            @Override
            public void onFail(RequestError requestError) {
                notifyClients(IPayCoreClient.class, "onGetChargeResultFail", requestError.getErrorStr());
            }
        });
    }

    /**
     * 使用CDKey充值
     *
     * @param cdKey
     */
    @Override
    public void requestCDKeyCharge(String cdKey) {
        api.requestCDKeyCharge(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), cdKey, CoreManager.getCore(IAuthCore.class).getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<WalletInfoResult>() {

            @Override
            public void onSuccess(WalletInfoResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // The cache is replaced and onWalletInfoUpdate fires before onCDKeyCharge,
                        // so listeners of the charge event already see the new wallet. The amount
                        // comes from the returned wallet.
                        walletInfo = result.getData();
                        notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", result.getData());
                        notifyClients(IPayCoreClient.class, "onCDKeyCharge", result.getData().getAmount());
                    } else {
                        notifyClients(IPayCoreClient.class, "onCDKeyChargeFail", result.getMessage());
                    }
                }

            }

            @Override
            public void onFail(RequestError requestError) {
                notifyClients(IPayCoreClient.class, "onCDKeyChargeFail", requestError.getErrorStr());
            }
        });
    }
}
