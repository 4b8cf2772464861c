/*
 * Implements the withdraw core with Retrofit. Each request runs on the IO scheduler, its
 * ServiceResult is checked on the main thread, and the outcome reaches IWithdrawCoreClient
 * listeners through notifyClients, by method name. The only state is the tax notice cached from
 * the account-info response, which getTaxInfo returns without a request. The current user's uid
 * and ticket are read from IAuthCore at each call.
 */
package com.evdeza.xchat_core.withdraw;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.initial.bean.TaxInfo;
import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 提现; results arrive through IWithdrawCoreClient. The tax notice comes with the withdraw account
 * info and is kept for getTaxInfo.
 */
public class WithdrawCoreImpl extends BaseCore implements IWithdrawCore {

    /**
     * Built when the core instance is constructed, that is on the first CoreManager.getCore; after
     * clearInfo, the next getCore builds a new instance and with it a new Api.
     */
    private final Api api = ServiceFactory.create(Api.class);
    /**
     * Written only by getWithdrawUserInfo, and only when the response contains taxInfo. A later
     * response without it leaves the earlier notice in place, and it is null before the first such
     * response.
     */
    private TaxInfo taxInfo;

    @Override
    public void getWithdrawUserInfo(long uid) {
        // The data is kept as a JsonObject so one response can be read twice: once for taxInfo and
        // once as a whole WithdrawInfo.
        schedule(api.getWithdrawUserInfo(String.valueOf(uid), getTicket())).subscribe(new OldHttpObserver<ServiceResult<JsonObject>>() {
            @Override
            public void onSuccess(ServiceResult<JsonObject> result) {
                if (result.isSuccess() && result.getData() != null) {
                    Gson gson = new Gson();
                    if (result.getData().has("taxInfo")) {
                        // Stored before clients are notified, so a client calling getTaxInfo from
                        // onGetWithdrawUserInfo already sees it.
                        taxInfo = gson.fromJson(result.getData().get("taxInfo"), TaxInfo.class);
                    }
                    // The method name string must match IWithdrawCoreClient exactly, and the
                    // argument types must fit its parameters; otherwise CoreManager finds no
                    // method and nothing is delivered.
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfo", gson.fromJson(result.getData(), WithdrawInfo.class));
                } else {
                    // A success without data also ends here, reporting the server's message.
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail", result.getMessage());
                }
            }

            @Override
            public void onFail(RequestError error) {
                notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail", error.getErrorStr());
            }
        });
    }

    @Override
    public void binderBank(String bankCard, String name, String code) {
        // Unlike getWithdrawUserInfo and requestExchange, the uid comes from IAuthCore rather than
        // from the caller.
        schedule(api.binderBank(String.valueOf(getUid()), bankCard, name, code, getTicket())).subscribe(new OldHttpObserver<ServiceResult>() {
            @Override
            public void onSuccess(ServiceResult result) {
                if (result.isSuccess()) {
                    // Called with no arguments, so only a no-parameter onBinderBank can match.
                    notifyClients(IWithdrawCoreClient.class, "onBinderBank");
                } else {
                    notifyClients(IWithdrawCoreClient.class, "onBinderBankFail", result.getMessage());
                }
            }

            @Override
            public void onFail(RequestError error) {
                notifyClients(IWithdrawCoreClient.class, "onBinderBankFail", error.getErrorStr());
            }
        });
    }

    @Override
    public void getWithdrawList() {
        // This request sends the uid but no ticket.
        schedule(api.getWithdrawList(String.valueOf(getUid()))).subscribe(new OldHttpObserver<ServiceResult<List<WithdrwaListInfo>>>() {
            @Override
            public void onSuccess(ServiceResult<List<WithdrwaListInfo>> result) {
                if (result.isSuccess()) {
                    // Success is reported even when the data is null, so clients must handle a
                    // null list.
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawList", result.getData());
                } else {
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail", result.getMessage());
                }
            }

            @Override
            public void onFail(RequestError error) {
                notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail", error.getErrorStr());
            }
        });
    }

    @Override
    public void requestExchange(long uid, int cashProdId, String paymentPwd) {
        // cashProdId goes out as the pid query parameter.
        schedule(api.requestExchange(String.valueOf(uid), String.valueOf(cashProdId), paymentPwd, getTicket()))
                .subscribe(new OldHttpObserver<ServiceResult<ExchangerInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<ExchangerInfo> result) {
                        // Unlike the list request, a success without data counts as a failure
                        // here.
                        if (result.isSuccess() && result.getData() != null) {
                            notifyClients(IWithdrawCoreClient.class, "onRequestExchange", result.getData());
                        } else {
                            notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail", result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail", error.getErrorStr());
                    }
                });
    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    /**
     * Results, and so notifications, arrive on the main thread, where CoreManager dispatches them
     * at once instead of posting them.
     */
    private static <T> Single<T> schedule(Single<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looked up at every call, so a change of logged-in user is picked up without rebuilding this
     * core.
     */
    private static long getUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    private static String getTicket() {
        return CoreManager.getCore(IAuthCore.class).getTicket();
    }

    interface Api {
        /**
         * 提现账户与钻石余额
         */
        @GET("withDraw/findInfo")
        Single<ServiceResult<JsonObject>> getWithdrawUserInfo(@Query("uid") String uid, @Query("ticket") String ticket);

        /**
         * 提现档位
         */
        @GET("withDraw/findList")
        Single<ServiceResult<List<WithdrwaListInfo>>> getWithdrawList(@Query("uid") String uid);

        /**
         * 绑定银行卡, code 为绑定手机收到的验证码
         */
        @POST("withDraw/bound")
        Single<ServiceResult> binderBank(@Query("uid") String uid, @Query("bankCard") String bankCard,
                                         @Query("bankCardName") String bankCardName, @Query("code") String code,
                                         @Query("ticket") String ticket);

        /**
         * 提现
         */
        @POST("withDraw/withDrawCash")
        Single<ServiceResult<ExchangerInfo>> requestExchange(@Query("uid") String uid, @Query("pid") String pid,
                                                             @Query("paymentPwd") String paymentPwd, @Query("ticket") String ticket);
    }
}
