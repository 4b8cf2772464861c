/*
 * Requests one page of the current user's decoration bills through ShoppingModel and reports it to
 * a DecorationBillView. Each call starts an independent subscription, and the subscription is not
 * stored. Success requires both a non-null response and isSuccess; any other outcome produces the
 * same argument-less failure call.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_core.market.view.DecorationBillView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class DecorationBillPresent extends BaseMvpPresenter<DecorationBillView> {

    /**
     * Sent as the "pageNum" query parameter, which the endpoint uses as the page size.
     */
    public static final int PAGE_SIZE = 20;

    private ShoppingModel model;

    public DecorationBillPresent(){
        model = new ShoppingModel();
    }

    /**
     * type and start go straight to the model's type and page arguments; start is not converted in
     * any way.
     */
    public void requestDecorationBillList(int type, int start){
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        model.requestDecorationBills(uid, type, start, PAGE_SIZE)
                .subscribe(new OldHttpObserver<ServiceResult<List<DecorationBill>>>() {
                    @Override
                    public void onSuccess(ServiceResult<List<DecorationBill>> response) {
                        // The view check comes first, so a detached view suppresses both the
                        // success and the failure paths.
                        if (getMvpView() == null)
                            return;
                        // A null response and a rejected result both end in requestBillListFail,
                        // so the view cannot tell them apart.
                        if (response != null && response.isSuccess()){
                            getMvpView().requestBillListSuccess(response.getData());
                        }else {
                            getMvpView().requestBillListFail();
                        }
                    }

                    @Override
                    public void onFail(RequestError requestError) {
                        // The RequestError is not passed on; the view only learns that the request
                        // failed.
                        if (getMvpView() != null)
                            getMvpView().requestBillListFail();
                    }
                });

    }
}
