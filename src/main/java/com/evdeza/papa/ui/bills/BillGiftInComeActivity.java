/*
 * Shows gift income records, paged 50 at a time through IBillsCore. The results come back through
 * the CoreClient callbacks onGetIncomeBills and onGetIncomeBillsError. Each page is a list of maps
 * from a key to IncomeInfo records. These are flattened into header rows of type 1 and item rows
 * of type 2 in the shared billItems, which the GiftIncomeAdapter displays. Both the first load and
 * onReloadDate go through reload, which always restarts at page 1.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.bills.adapter.GiftIncomeAdapter;
import com.evdeza.papa.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.views.DividerItemDecorationLineByType;
import com.evdeza.xchat_core.bills.IBillsCore;
import com.evdeza.xchat_core.bills.IBillsCoreClient;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.IncomeInfo;
import com.evdeza.xchat_core.bills.bean.IncomeListInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 礼物收益界面
 */
public class BillGiftInComeActivity extends BillBaseActivity {

    private GiftIncomeAdapter adapter;

    /**
     * Shared by the first load and onReloadDate: page 1 with the loading view, so the response
     * replaces all rows.
     */
    private void reload() {
        page = 1;
        showLoading();
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new GiftIncomeAdapter(billItems);
        // The page is raised before the request; onGetIncomeBillsError lowers it again if that
        // page fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecorationLineByType(currentActivity, DensityUtils.dp(0.5f), DensityUtils.dp(16f), 1));
        recyclerView.setAdapter(adapter);
        // Called from the base onCreate, so this first request goes out before this class's
        // onCreate sets the title.
        reload();
    }

    @Override
    protected void loadData() {
        CoreManager.getCore(IBillsCore.class).getGiftIncomeBills(page, 50, timestamp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bills_gift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate returns, which is after initData has already sent the first
        // request.
        initTitleBar(getString(R.string.bill_gift_income));
    }


    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBills(IncomeListInfo mIncomeListInfo) {
        // The spinner stops even on a null response, which then leaves the list and status view
        // unchanged.
        swipeRefreshLayout.setRefreshing(false);
        if (mIncomeListInfo == null) {
            return;
        }
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<IncomeInfo>>> mapList = mIncomeListInfo.getBillList();
        if (!mapList.isEmpty()) {
            // Fixed before this page is added. A key is given no header only when it equals the
            // time of the last row already on screen, so a key that continues across pages gets
            // one header.
            int itemCount = billItems.size();
            List<BillItemEntity> data = new ArrayList<>();
            for (int i = 0, count = mapList.size(); i < count; i++) {
                Map<String, List<IncomeInfo>> map = mapList.get(i);
                for (String mapKey : map.keySet()) {
                    List<IncomeInfo> infoList = map.get(mapKey);
                    // Null or empty record lists are skipped without a header.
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
                    for (IncomeInfo info : infoList) {
                        BillItemEntity contentEntity = new BillItemEntity(2);
                        contentEntity.mGiftInComeInfo = info;
                        contentEntity.time = mapKey;
                        data.add(contentEntity);
                    }
                }
            }
            // Header rows count toward 50, so a short first page turns load-more off only when
            // records plus headers stay under 50.
            if (data.size() < 50 && page == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(data);
        } else {
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                // A later page with no records marks load-more as finished, so the footer stops
                // asking for more.
                adapter.loadMoreEnd(true);
            }
        }
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBillsError(String error) {
        // Page 1 errors use the full error view. Later pages step back and mark the footer as failed.
        if (page == 1) {
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onReloadDate() {
        // Reloading from the status view restarts at page 1 with the loading view.
        super.onReloadDate();
        reload();
    }
}
