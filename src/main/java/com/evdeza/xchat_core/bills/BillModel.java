package com.evdeza.xchat_core.bills;

import com.google.gson.p;
import com.evdeza.papa.libcommon.net.http.RetrofitClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.RedBagResult;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.a.e;
import retrofit2.a.q;

public class BillModel extends BaseMvpModel {

    /**
     * Every request declared here sends the auth ticket together with uid, pageNo and date.
     */
    interface Service {
        /**
         * The paging and filter values are Strings here, so callers must format numbers
         * themselves.
         */
        @e("/billrecord/get")
        Single<ServiceResult<p>> getBillRecord(
                @q("uid") String uid,
                @q("pageNo") String pageNo,
                @q("pageSize") String pageSize,
                @q("date") String date,
                @q("type") String type,
                @q("ticket") String ticket);

        /**
         * Returns RedBagResult directly rather than ServiceResult, unlike getBillRecord above.
         */
        @e("/packetrecord/get")
        Single<RedBagResult> getPacketRecord(
                @q("uid") String uid,
                @q("pageNo") String pageNo,
                @q("pageSize") String pageSize,
                @q("date") String date,
                @q("ticket") String ticket);

        @e("/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(
                @q("uid") String uid,
                @q("pageNo") String pageNo,
                @q("pageSize") String pageSize,
                @q("date") String date,
                @q("ticket") String ticket);

        /**
         * This is the only endpoint whose path has no leading slash. It also takes numeric uid,
         * date and pageNo instead of Strings.
         */
        @e("noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(
                @q("uid") long uid,
                @q("ticket") String ticket,
                @q("date") long date,
                @q("pageNo") int pageNo);
    }

    /**
     * The ticket is read from IAuthCore on every call, so a changed login is picked up without
     * rebuilding anything.
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long targetUid, long date, int pageNo) {
        // getSingleCommonExceptionFunction is applied before getSingleFunction, which turns the
        // ServiceResult into the returned NobleBillListInfo.
        return RetrofitClient.createService(BillModel.Service.class)
                .loadNobleBillRecords(targetUid, CoreManager.getCore(IAuthCore.class).getTicket(), date, pageNo)
                .b(Schedulers.b())
                .c(Schedulers.b())
                .c(getSingleCommonExceptionFunction())
                .a(getSingleFunction())
                .a(AndroidSchedulers.mainThread());
    }

}
