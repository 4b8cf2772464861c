/*
 * Fetches paged bill lists for the current user and sends each result to IBillsCoreClient
 * listeners by method name. Five bill kinds share one bill-record endpoint and differ only in the
 * type code, the class the data is parsed into and the callback names; all of them go through
 * getBills. The two red bag kinds call their own endpoints but share one handler, getRedBags.
 * Every request adds the current uid and ticket from IAuthCore, runs on an IO thread and notifies
 * listeners on the main thread.
 */
package com.evdeza.xchat_core.bills;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.RedBagResult;
import com.evdeza.xchat_core.bills.bean.ExpendListInfo;
import com.evdeza.xchat_core.bills.bean.IncomeListInfo;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 账单; callers pass page number, page size and the day (millis) to list up to. Results arrive
 * through IBillsCoreClient.
 */
public class BillsCoreImpl extends BaseCore implements IBillsCore {

    // billrecord/get 的账单类型
    private static final int TYPE_GIFT_INCOME = 1;
    private static final int TYPE_GIFT_EXPEND = 2;
    private static final int TYPE_CHAT = 3;
    private static final int TYPE_CHARGE = 4;
    private static final int TYPE_WITHDRAW = 5;

    /**
     * Created once for this core and used by every request.
     */
    private final BillModel.Service api = ServiceFactory.create(BillModel.Service.class);
    /**
     * Shared Gson that turns the generic JSON data of a bill response into the list class each
     * caller asks for.
     */
    private final Gson gson = new Gson();

    @Override
    public void getGiftIncomeBills(int pageNo, int pageSize, long date) {
        getBills(TYPE_GIFT_INCOME, pageNo, pageSize, date, IncomeListInfo.class, "onGetIncomeBills", "onGetIncomeBillsError");
    }

    @Override
    public void getGiftExpendBills(int pageNo, int pageSize, long date) {
        getBills(TYPE_GIFT_EXPEND, pageNo, pageSize, date, ExpendListInfo.class, "onGetExpendBills", "onGetExpendBillsError");
    }

    @Override
    public void getRedBagBills(int pageNo, int pageSize, long date) {
        // Both red bag requests end in the same callbacks, so a listener cannot tell from the
        // notification which request answered.
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        getRedBags(api.getPacketRecord(String.valueOf(authCore.getCurrentUid()), String.valueOf(pageNo),
                String.valueOf(pageSize), String.valueOf(date), authCore.getTicket()));
    }

    @Override
    public void getWithdrawRedBills(int pageNo, int pageSize, long date) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        getRedBags(api.getWithdrawRedBills(String.valueOf(authCore.getCurrentUid()), String.valueOf(pageNo),
                String.valueOf(pageSize), String.valueOf(date), authCore.getTicket()));
    }

    @Override
    public void getChatBills(int pageNo, int pageSize, long date) {
        getBills(TYPE_CHAT, pageNo, pageSize, date, IncomeListInfo.class, "onGetOrderIncomeBills", "onGetOrderIncomeBillsError");
    }

    @Override
    public void getChargeBills(int pageNo, int pageSize, long date) {
        getBills(TYPE_CHARGE, pageNo, pageSize, date, ExpendListInfo.class, "onGetChargeBills", "onGetChargeBillsError");
    }

    @Override
    public void getWithdrawBills(int pageNo, int pageSize, long date) {
        getBills(TYPE_WITHDRAW, pageNo, pageSize, date, IncomeListInfo.class, "onGetWithdrawBills", "onGetWithdrawBillsError");
    }

    /**
     * Every number is sent as a string, e.g. getChargeBills(1, 20, d) sends pageNo "1", pageSize
     * "20" and type "4". method and errorMethod must name IBillsCoreClient methods whose parameter
     * types match listClass and String, because they are looked up by name.
     */
    private <T> void getBills(int type, int pageNo, int pageSize, long date, Class<T> listClass, String method, String errorMethod) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        api.getBillRecord(String.valueOf(authCore.getCurrentUid()), String.valueOf(pageNo), String.valueOf(pageSize),
                String.valueOf(date), String.valueOf(type), authCore.getTicket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult<JsonElement>>() {
                    @Override
                    public void onSuccess(ServiceResult<JsonElement> result) {
                        // A reply with a non-200 code still arrives here as a success, so it is
                        // routed to the error callback with the server's message.
                        if (result.isSuccess()) {
                            // The data stays a JsonElement so one observer can serve every bill
                            // kind; it is parsed into listClass only at this point.
                            notifyClients(IBillsCoreClient.class, method, gson.fromJson(result.getData(), listClass));
                        } else {
                            notifyClients(IBillsCoreClient.class, errorMethod, result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {
                        // Network and HTTP failures reach listeners as a single string: the
                        // server's message when the body holds one, otherwise a fixed text or the
                        // exception's text.
                        notifyClients(IBillsCoreClient.class, errorMethod, error.getErrorStr());
                    }
                });
    }

    private void getRedBags(Single<RedBagResult> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<RedBagResult>() {
                    @Override
                    public void onSuccess(RedBagResult result) {
                        if (result.isSuccess()) {
                            notifyClients(IBillsCoreClient.class, "onGetRedBagBills", result.getData());
                        } else {
                            notifyClients(IBillsCoreClient.class, "onGetRedBagBillsError", result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {
                        notifyClients(IBillsCoreClient.class, "onGetRedBagBillsError", error.getErrorStr());
                    }
                });
    }
}
