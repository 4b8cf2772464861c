/*
 * Loads red-packet withdrawal records through IBillsCore; the reply arrives on the CoreClient
 * callbacks and goes to BillListFragment's paging.
 */
package com.evdeza.papa.ui.bills.fragmemt;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.ui.bills.adapter.WithdrawRedBillsAdapter;
import com.evdeza.xchat_core.bills.IBillsCore;
import com.evdeza.xchat_core.bills.IBillsCoreClient;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.RedBagInfo;
import com.evdeza.xchat_core.bills.bean.RedBagListInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * The red-packet withdrawal records.
 */
public class WithdrawRedFragment extends BillListFragment {
    // The adapter registers no layout for its record rows, so the withdrawal row layout is added
    // here.
    private final WithdrawRedBillsAdapter adapter = new WithdrawRedBillsAdapter() {
        {
            addItemType(2, R.layout.list_withdraw_bills_item);
        }
    };

    @Override
    protected BaseQuickAdapter<BillItemEntity, ?> getAdapter() {
        return adapter;
    }

    @Override
    protected void loadData() {
        // Same page size and creation timestamp as the other bill list, so all its pages query
        // against one fixed moment.
        CoreManager.getCore(IBillsCore.class).getWithdrawRedBills(page, PAGE_SIZE, timestamp);
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBills(RedBagListInfo result) {
        // Each RedBagInfo is set as mRedBagInfo on a type 2 row, the type the row layout was added
        // for above; a null reply counts as a page with no records.
        showPage(result == null ? null : result.getBillList(), (BillItemEntity item, RedBagInfo info) -> item.mRedBagInfo = info);
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBillsError(String error) {
        // The error text is ignored; page 1 shows the network error state and a later page can be
        // retried.
        showError();
    }
}
