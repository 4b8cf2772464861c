/*
 * Loads the current user's noble bill records through BillModel and reports either the loaded page
 * or a failure to the attached IBillView.
 */
package com.evdeza.xchat_core.bills;

import com.evdeza.papa.libcommon.base.PresenterEvent;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.functions.Consumer;

public class BillPresenter extends BaseMvpPresenter<IBillView> {

    /**
     * Created once in the constructor and reused for every load this presenter starts.
     */
    private final BillModel mBillModel;

    public BillPresenter() {
        mBillModel = new BillModel();
    }

    public void loadNobleBillList(long date, int pageNo) {
        // Always queries the logged-in user's own uid rather than a passed-in one, and binds the
        // subscription to the presenter's DESTROY event.
        mBillModel.loadNobleBillRecords(CoreManager.getCore(IAuthCore.class).getCurrentUid(), date, pageNo)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<NobleBillListInfo>() {
                    @Override
                    public void accept(NobleBillListInfo nobleBillListInfos) throws Exception {
                        getMvpView().onLoadNobleRecordSuccess(nobleBillListInfos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure is printed and then reported to the view only as a bare fail
                        // callback, without the Throwable.
                        throwable.printStackTrace();
                        getMvpView().onLoadNobleRecordFail();
                    }
                });
    }
}
