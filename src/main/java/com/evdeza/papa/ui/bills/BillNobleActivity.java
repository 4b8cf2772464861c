/*
 * Shows noble purchase records. Pages are requested through the bound BillPresenter rather than
 * IBillsCore, and results come back through the IBillView callbacks onLoadNobleRecordSuccess and
 * onLoadNobleRecordFail. Each response's billList maps keys to NobleBillInfo lists. These are
 * flattened into header rows of type 1 and record rows of type 2 in billItems, and page decides
 * whether they replace the list or append to it.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.bills.adapter.NobleBillAdapter;
import com.evdeza.papa.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo.NobleBillInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillNobleActivity extends BillBaseActivity {

    private NobleBillAdapter adapter;

    @Override
    protected void initData() {
        super.initData();

        adapter = new NobleBillAdapter(billItems);
        // Raising page before the request is undone in onLoadNobleRecordFail when that page fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // First request made from initData, which the base onCreate calls before this class sets
        // the title.
        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        // The request passes only the timestamp and page; the 50-row check in the success callback
        // assumes pages of about that size.
        getPresenter().loadNobleBillList(timestamp, page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_noble_open));
    }

    @Override
    public void onLoadNobleRecordFail() {
        // The base version is empty; the page-based branching below is what handles the failure.
        super.onLoadNobleRecordFail();
        // A page 1 failure shows the error view. A later page steps back and fails the load-more footer.
        if (page == 1) {
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadNobleRecordSuccess(NobleBillListInfo nobleBillInfo) {
        super.onLoadNobleRecordSuccess(nobleBillInfo);
        // Stops the pull-to-refresh spinner before anything else, so a null response still ends
        // it.
        this.swipeRefreshLayout.setRefreshing(false);
        if (null != nobleBillInfo) {
            if (1 == this.page) {
                hideStatus();
                this.billItems.clear();
                adapter.setNewData(this.billItems);
            } else {
                adapter.loadMoreComplete();
            }
            // billList is read as a field and must not be null, since isEmpty is called on it
            // directly.
            List<Map<String, List<NobleBillInfo>>> mapList = nobleBillInfo.billList;
            if (!mapList.isEmpty()) {
                // Snapshot of the rows already shown. A key is given no header only when it
                // matches the time of the last earlier row, so a key that continues across pages
                // is not headed twice.
                int itemCount = billItems.size();
                List<BillItemEntity> data = new ArrayList<>();
                for (int i = 0, count = mapList.size(); i < count; i++) {
                    Map<String, List<NobleBillInfo>> map = mapList.get(i);
                    for (String mapKey : map.keySet()) {
                        List<NobleBillInfo> infoList = map.get(mapKey);
                        // Keys with null or empty lists add neither a header nor rows.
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
                        for (NobleBillInfo info : infoList) {
                            BillItemEntity contentEntity = new BillItemEntity(2);
                            contentEntity.nobleBillInfo = info;
                            contentEntity.time = mapKey;
                            data.add(contentEntity);
                        }
                    }
                }
                // Headers count toward the 50, so on page 1 load-more is disabled only when the
                // records plus their headers come to fewer than 50 rows.
                if (data.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(data);
            } else {
                if (page == 1) {
                    // No records on page 1 shows the empty view; on a later page it ends load-more
                    // instead.
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }


        }
    }
}
