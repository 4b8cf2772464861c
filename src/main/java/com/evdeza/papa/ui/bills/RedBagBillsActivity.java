/*
 * Shows the red-packet bill history as a paged list grouped under date headers. initData builds
 * the adapter over the inherited billItems list, wires load-more to advance page, and starts the
 * first load. loadData asks the bills core for 50 entries per page from timestamp. The answer
 * arrives later through onGetRedBagBills or onGetRedBagBillsError, and both decide what to do by
 * checking whether page is 1.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.bills.adapter.RedBagBillsAdapter;
import com.evdeza.papa.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.evdeza.xchat_core.bills.IBillsCore;
import com.evdeza.xchat_core.bills.IBillsCoreClient;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.RedBagInfo;
import com.evdeza.xchat_core.bills.bean.RedBagListInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedBagBillsActivity extends BillBaseActivity {

    private RedBagBillsAdapter adapter;
    private String query = "";

    @Override
    protected void initData() {
        super.initData();
        adapter = new RedBagBillsAdapter(billItems);
        // The page is advanced before loadData so the request fetches the next page; the error
        // handler steps it back if that page fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        // The page size of 50 is the same number onGetRedBagBills compares against when it decides
        // to disable further load-more.
        CoreManager.getCore(IBillsCore.class).getRedBagBills(page, 50, timestamp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_red));
    }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBills(RedBagListInfo result) {
        swipeRefreshLayout.setRefreshing(false);
        // A null result only stops the refresh spinner and leaves the list and paging state as
        // they were.
        if (result != null) {
            // Page 1 is a first load or a refresh, so old rows are cleared and the adapter is
            // reset; later pages only close the load-more spinner before rows are appended.
            if(page == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            // Each map keys a date string to that date's entries. Every key becomes a type-1
            // header row followed by type-2 rows that carry the RedBagInfo and the same key as
            // their time.
            List<Map<String, List<RedBagInfo>>> billList = result.getBillList();
            if (!billList.isEmpty()) {
                // count is taken before the loop, so the header check below always looks at the
                // last row already in billItems, not at rows queued in tempList during this pass.
                int count = billItems.size();
                List<BillItemEntity> tempList = new ArrayList<>();
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<RedBagInfo>> map = billList.get(i);
                    for (String key: map.keySet()) {
                        List<RedBagInfo> list = map.get(key);
                        if(ListUtils.isEmpty(list)) continue;
                        // 如果是時間不一樣拿掉相鄰重複
                        if(count > 0) {
                            // For example, if the last shown row has time "X" and this page starts
                            // with key "X", no header is added and the entries continue under the
                            // existing header.
                            if(!TextUtils.equals(billItems.get(count - 1).time, key)) {
                                tempList.add(new BillItemEntity(1, key));
                            }
                        } else {
                            tempList.add(new BillItemEntity(1, key));
                        }
                        for (RedBagInfo info : list) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mRedBagInfo = info;
                            item.time = key;
                            tempList.add(item);
                        }
                    }
                }
                // tempList includes header rows, so 40 entries spread over 2 dates give 42 rows,
                // which is under 50 and turns load-more off on the first page.
                if(tempList.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(tempList);
            } else {
                // An empty list on the first page shows the no-data view; on a later page,
                // loadMoreEnd(true) stops further paging.
                if (page == 1) {
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
         }
        }

    @CoreClient(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBillsError(String error) {
        // A first-page error replaces the content with the network error view; later pages step
        // back and mark the load-more row as failed.
        if(page == 1) {
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }
}
