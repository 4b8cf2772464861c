/*
 * Shows gift-sending records, fetched 50 at a time through IBillsCore. The data arrives in the
 * onGetExpendBills and onGetExpendBillsError callbacks, which are routed by the CoreClient
 * annotation. The success callback flattens each page's key-to-records maps into one flat list. A
 * key becomes a header row of type 1, and each record becomes a row of type 2 that carries that
 * key as its time.
 */
package com.evdeza.papa.ui.bills;

import android.text.TextUtils;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.bills.adapter.GiftExpendAdapter;
import com.evdeza.papa.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.views.DividerItemDecorationLineByType;
import com.evdeza.xchat_core.bills.IBillsCore;
import com.evdeza.xchat_core.bills.IBillsCoreClient;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.ExpendInfo;
import com.evdeza.xchat_core.bills.bean.ExpendListInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 送礼记录界面
 */
public class BillGiftExpendActivity extends BillBaseActivity {

    private GiftExpendAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bills_gift;
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs from the base onCreate after the views are found, so the title and adapter exist
        // before the first request below.
        this.initTitleBar("送礼记录");
        adapter = new GiftExpendAdapter(billItems);
        // Load-more raises page before requesting; onGetExpendBillsError lowers it again if that
        // page fails.
        adapter.setOnLoadMoreListener(() -> {
            page ++;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecorationLineByType(currentActivity, DensityUtils.dp(0.5f), DensityUtils.dp(16f), 1));
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        // The page size of 50 must match the threshold checked in onGetExpendBills.
        CoreManager.getCore(IBillsCore.class).getGiftExpendBills(page, 50, timestamp);
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBills(ExpendListInfo mExpendListInfo) {
        swipeRefreshLayout.setRefreshing(false);
        // A null response only stops the spinner, so any loading view stays as it was.
        if (mExpendListInfo == null) return;
        // Page 1 clears billItems in place and re-attaches it; later pages close the pending
        // load-more before rows are added.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<ExpendInfo>>> mapList = mExpendListInfo.getBillList();
        if (!mapList.isEmpty()) {

            List<BillItemEntity> data = new ArrayList<>();
            // Taken before this page's rows are added, so each key is compared only with the time
            // of the last row already shown. If page 1 ends with rows for key K and page 2 starts
            // with K, no second K header is added, but the next key L gets one.
            int itemCount = billItems.size();
            for (int i = 0, count = mapList.size(); i < count; i++) {
                Map<String, List<ExpendInfo>> map = mapList.get(i);
                for (String mapKey : map.keySet()) {
                    List<ExpendInfo> infoList = map.get(mapKey);
                    // Keys with a null or empty record list add no header and no rows.
                    if (ListUtils.isEmpty(infoList)) continue;
                    if (itemCount > 0) {
                        if (!TextUtils.equals(billItems.get(itemCount - 1).time, mapKey)) {
                            BillItemEntity typeEntity = new BillItemEntity(1, mapKey);
                            data.add(typeEntity);
                        }
                    } else {
                        BillItemEntity typeEntity = new BillItemEntity(1, mapKey);
                        data.add(typeEntity);
                    }
                    for (ExpendInfo info : infoList) {
                        BillItemEntity contentEntity = new BillItemEntity(2);
                        contentEntity.time = mapKey;
                        contentEntity.mGiftExpendInfo = info;
                        data.add(contentEntity);
                    }
                }
            }
            // The count includes header rows, so 48 records under two keys give 50 rows and
            // load-more stays on, while 45 records under one key give 46 and disable it.
            if (data.size() < 50 && page == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(data);
        } else {
            // An empty list on page 1 shows the no-data view; on later pages it ends load-more.
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBillsError(String error) {
        // Page 1 failures replace the screen with the error view. Later pages undo the page
        // raise and fail the load-more footer.
        if (page == 1) {
            showNetworkErr();
        } else {
            page --;
            adapter.loadMoreFail();
        }
    }
}
