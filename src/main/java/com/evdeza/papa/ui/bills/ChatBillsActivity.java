/*
 * Shows chat income records, fetched 50 at a time through IBillsCore's getChatBills. Responses are
 * handled by the CoreClient callbacks onGetOrderIncomeBills and onGetOrderIncomeBillsError. The
 * success callback flattens each page's maps from a key to IncomeInfo lists into header rows of
 * type 1 and record rows of type 2, which are stored in mChatInComeInfo inside the shared
 * billItems that ChatBillsAdapter shows.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.bills.adapter.ChatBillsAdapter;
import com.evdeza.papa.ui.widget.RecyclerViewNoBugLinearLayoutManager;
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

public class ChatBillsActivity extends BillBaseActivity {

    private ChatBillsAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        adapter = new ChatBillsAdapter(billItems);
        // Load-more raises page before requesting; the error callback lowers it again if that page
        // fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // First request, sent from the base onCreate before this class sets the title.
        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        // The page size of 50 must match the threshold checked in onGetOrderIncomeBills.
        CoreManager.getCore(IBillsCore.class).getChatBills(this.page, 50, timestamp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_chat));
    }


    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetOrderIncomeBills(IncomeListInfo orderIncomeList) {
        swipeRefreshLayout.setRefreshing(false);
        // A null response only stops the spinner; the rows and status view stay as they were.
        if (orderIncomeList == null) return;
        // Page 1 replaces the list by clearing billItems in place; later pages complete the
        // pending load-more and append.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<IncomeInfo>>> mapList = orderIncomeList.getBillList();
        if (!mapList.isEmpty()) {
            // Fixed before this page's rows are added. A key repeats no header only when it equals
            // the time of the last row from earlier pages, so a key that continues from page 1
            // into page 2 shows one header.
            int itemCount = billItems.size();
            List<BillItemEntity> data = new ArrayList<>();
            for (int i = 0, count = mapList.size(); i < count; i++) {
                Map<String, List<IncomeInfo>> map = mapList.get(i);
                for (String mapKey : map.keySet()) {
                    List<IncomeInfo> infoList = map.get(mapKey);
                    // Null or empty record lists are skipped, with no header added.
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
                        contentEntity.mChatInComeInfo = info;
                        contentEntity.time = mapKey;
                        data.add(contentEntity);
                    }
                }
            }
            // Headers count toward 50, so 40 records under three keys give 43 rows and turn
            // load-more off on page 1.
            if (data.size() < 50 && page == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(data);
        } else {
            // No records on page 1 shows the empty view; on later pages it ends load-more.
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetOrderIncomeBillsError(String error) {
        // Page 1 errors replace the screen with the error view. Later pages step back and fail the footer.
        if (page == 1) {
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

}
