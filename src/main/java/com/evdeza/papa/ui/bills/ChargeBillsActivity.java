/*
 * Shows top-up records, fetched 50 at a time through IBillsCore. The results arrive in the
 * CoreClient callbacks onGetChargeBills and onGetChargeBillsError. Each response holds maps from a
 * key to ExpendInfo lists. These are flattened into header rows of type 1 and record rows of type
 * 2 in the shared billItems, which are stored in mChargeExpendInfo for the ChargeBillsAdapter. The
 * class replaces the base title bar setup with its own, using the title_bar view from its layout.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.signal.R;
import com.evdeza.papa.base.TitleBar;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.bills.adapter.ChargeBillsAdapter;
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
 * 充值记录界面
 */
public class ChargeBillsActivity extends BillBaseActivity {

    private TitleBar titleBar3;
    private ChargeBillsAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        adapter = new ChargeBillsAdapter(billItems);

        // Load-more raises page before requesting; onGetChargeBillsError lowers it again on
        // failure.
        adapter.setOnLoadMoreListener(() -> {
            page = page + 1;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecorationLineByType(currentActivity, DensityUtils.dp(0.5f), DensityUtils.dp(16f), 1));
        recyclerView.setAdapter(adapter);

        // First request runs inside the base onCreate, before this class's onCreate sets the
        // title.
        showLoading();
        loadData();

    }

    @Override
    public void initTitleBar(String title) {
        // The null check lets a layout without title_bar skip title setup instead of crashing.
        titleBar3 = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar3 != null) {
            titleBar3.setTitle(title);
            titleBar3.setImmersive(false);
            titleBar3.setLeftImageResource(R.drawable.icon_arrow_android_white);
            // Back arrow simply finishes this screen.
            titleBar3.setLeftClickListener(view -> finish());
        }

    }

    @Override
    protected void loadData() {
        // The page size of 50 must match the threshold checked in onGetChargeBills.
        CoreManager.getCore(IBillsCore.class).getChargeBills(this.page, 50 , timestamp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the first request has already been sent when the title is
        // set.
        initTitleBar("充值记录");
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBills(ExpendListInfo expendListInfo) {
        // The spinner stops before the null check, so a null response ends a refresh without
        // changing the rows.
        swipeRefreshLayout.setRefreshing(false);
        if (expendListInfo == null) {
            return;
        }
        // Page 1 clears billItems in place and re-attaches it; other pages first close the pending
        // load-more.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<ExpendInfo>>> mapList = expendListInfo.getBillList();
        if (!mapList.isEmpty()) {
            // Taken before the new rows are added, so a key gets no header only when it equals the
            // last shown row's time. If page 1 ends under key K, a page 2 that starts with K adds
            // only rows.
            int itemCount = billItems.size();
            List<BillItemEntity> data = new ArrayList<>();
            for (int i = 0, count = mapList.size(); i < count; i++) {
                Map<String, List<ExpendInfo>> map = mapList.get(i);
                for (String mapKey : map.keySet()) {
                    List<ExpendInfo> infoList = map.get(mapKey);
                    // Null or empty record lists add nothing, not even a header.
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
                        contentEntity.mChargeExpendInfo = info;
                        contentEntity.time = mapKey;
                        data.add(contentEntity);
                    }
                }
            }
            // Header rows count toward 50, so 46 records under four keys make 50 rows and leave
            // load-more on.
            if (data.size() < 50 && page == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(data);
        } else {
            // No records on page 1 shows the no-data view; on later pages it ends load-more.
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBillsError(String error) {
        // Page 1 failures replace the screen with the error view. Later pages undo the page raise
        // and fail the load-more footer.
        if (page == 1) {
            showNetworkErr();
        } else {
            page = page - 1;
            adapter.loadMoreFail();
        }
    }

}
