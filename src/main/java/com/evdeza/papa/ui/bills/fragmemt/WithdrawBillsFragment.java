/*
 * Loads withdrawal records through IBillsCore and receives the reply on the CoreClient callbacks
 * below, which hand it to the shared paging in BillListFragment.
 */
package com.evdeza.papa.ui.bills.fragmemt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.ui.bills.adapter.WithdrawBillsAdapter;
import com.evdeza.xchat_core.bills.IBillsCore;
import com.evdeza.xchat_core.bills.IBillsCoreClient;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.IncomeInfo;
import com.evdeza.xchat_core.bills.bean.IncomeListInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * The withdrawal records.
 */
public class WithdrawBillsFragment extends BillListFragment {
    /**
     * Built over billItems, the list BillListFragment clears on page 1 and reads for the last date
     * shown.
     */
    private final WithdrawBillsAdapter adapter = new WithdrawBillsAdapter(billItems);

    @Override
    protected BaseQuickAdapter<BillItemEntity, ?> getAdapter() {
        return adapter;
    }

    @Override
    protected void loadData() {
        CoreManager.getCore(IBillsCore.class).getWithdrawBills(page, PAGE_SIZE, timestamp);
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetWithdrawBills(IncomeListInfo result) {
        // A null reply is passed as a null list, which showPage treats as a page without records;
        // each record is set on its row as mWithdrawInfo.
        showPage(result == null ? null : result.getBillList(), (BillItemEntity item, IncomeInfo info) -> item.mWithdrawInfo = info);
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetWithdrawBillsError(String error) {
        showError();
    }
}
