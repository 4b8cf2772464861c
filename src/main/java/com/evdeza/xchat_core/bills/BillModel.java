/*
 * Fetches a page of noble bill records from the server through Retrofit and hands the unwrapped
 * payload back on the Android main thread. The nested Service interface declares four GET
 * endpoints, and only the noble one has a wrapper method here. That wrapper builds a client via
 * ServiceFactory, attaches the current login ticket and runs the request on the IO scheduler.
 */
package com.evdeza.xchat_core.bills;

import com.google.gson.JsonElement;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.RedBagResult;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class BillModel extends BaseMvpModel {

    /**
     * Each endpoint sends all of its arguments as query parameters, with the ticket parameter
     * carrying the auth ticket.
     */
    interface Service {
        @GET("/billrecord/get")
        Single<ServiceResult<JsonElement>> getBillRecord(
                @Query("uid") String uid,
                @Query("pageNo") String pageNo,
                @Query("pageSize") String pageSize,
                @Query("date") String date,
                @Query("type") String type,
                @Query("ticket") String ticket);

        @GET("/packetrecord/get")
        Single<RedBagResult> getPacketRecord(
                @Query("uid") String uid,
                @Query("pageNo") String pageNo,
                @Query("pageSize") String pageSize,
                @Query("date") String date,
                @Query("ticket") String ticket);

        @GET("/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(
                @Query("uid") String uid,
                @Query("pageNo") String pageNo,
                @Query("pageSize") String pageSize,
                @Query("date") String date,
                @Query("ticket") String ticket);

        @GET("noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(
                @Query("uid") long uid,
                @Query("ticket") String ticket,
                @Query("date") long date,
                @Query("pageNo") int pageNo);
    }

    /**
     * targetUid, date and pageNo go out unchanged as query parameters, while the ticket is read
     * from the auth core on each call, so it reflects the session at that moment.
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long targetUid, long date, int pageNo) {
        // Error handling sits before map, so request failures pass through the shared exception
        // function; map then turns ServiceResult<NobleBillListInfo> into the bare
        // NobleBillListInfo this method returns, and observeOn comes last so subscribers run on
        // the main thread.
        return ServiceFactory.create(BillModel.Service.class)
                .loadNobleBillRecords(targetUid, CoreManager.getCore(IAuthCore.class).getTicket(), date, pageNo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .map(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
