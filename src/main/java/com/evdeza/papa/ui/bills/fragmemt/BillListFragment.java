/*
 * Shared paging for the bill lists: initiate wires the adapter's load-more and the swipe refresh
 * to loadData, and a subclass requests the current page and passes the reply to showPage or the
 * failure to showError. page is the only cursor; refresh and reload set it to 1, load-more raises
 * it, and showError lowers it again after a failed later page.
 */
package com.evdeza.papa.ui.bills.fragmemt;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.base.BaseFragment;
import com.evdeza.papa.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A bill list in pages of 50, as date title rows (type 1) each followed by its records (type 2),
 * like the bill screens. Subclasses load a page and hand the result to showPage or showError.
 */
abstract class BillListFragment extends BaseFragment {
    static final int PAGE_SIZE = 50;

    /**
     * Sets a record on a bill row.
     */
    interface RowFiller<T> {
        void fill(BillItemEntity item, T info);
    }

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected int page = 1;
    /**
     * Fixed when the fragment is created and passed with every page request, so later pages are
     * asked for against the same moment as the first.
     */
    protected final long timestamp = System.currentTimeMillis();
    protected final List<BillItemEntity> billItems = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_withdraw_bills;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    protected abstract BaseQuickAdapter<BillItemEntity, ?> getAdapter();

    protected abstract void loadData();

    /**
     * Pull-to-refresh and a failed first page go back to page 1; the end of the list loads the next.
     */
    @Override
    public void initiate() {
        BaseQuickAdapter<BillItemEntity, ?> adapter = getAdapter();
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadData();
        });
        showLoading();
        loadData();
    }

    @Override
    public void onReloadData() {
        page = 1;
        showLoading();
        loadData();
    }

    /**
     * Shows one page of records grouped by date; a date already shown as the last row gets no
     * second title.
     */
    <T> void showPage(List<Map<String, List<T>>> billList, RowFiller<T> filler) {
        BaseQuickAdapter<BillItemEntity, ?> adapter = getAdapter();
        swipeRefreshLayout.setRefreshing(false);
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
            // Enabled again on every first page, so a refreshed list can load more after an
            // earlier list reached its end.
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreComplete();
        }
        List<BillItemEntity> rows = new ArrayList<>();
        // Titles continue across pages: if page 1 ended with a record of date A and the next page
        // brings {A: [r1], B: [r2, r3]}, the rows are r1, title B, r2, r3, and with 3 records
        // under 50 the list is marked as ended.
        String lastTime = billItems.isEmpty() ? null : billItems.get(billItems.size() - 1).time;
        int records = 0;
        if (billList != null) {
            for (Map<String, List<T>> map : billList) {
                for (Map.Entry<String, List<T>> entry : map.entrySet()) {
                    // Dates without records get no title row.
                    if (entry.getValue() == null || entry.getValue().isEmpty()) continue;
                    if (!TextUtils.equals(lastTime, entry.getKey())) {
                        rows.add(new BillItemEntity(1, entry.getKey()));
                        lastTime = entry.getKey();
                    }
                    for (T info : entry.getValue()) {
                        BillItemEntity item = new BillItemEntity(2, entry.getKey());
                        filler.fill(item, info);
                        rows.add(item);
                        records++;
                    }
                }
            }
        }
        // A page with no records shows the empty state on page 1 and ends load-more on later
        // pages; a null list is treated the same way.
        if (records == 0) {
            if (page == 1) {
                showNoData(getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        adapter.addData(rows);
        // records counts only record rows, so title rows never make a short page look full.
        if (records < PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        }
    }

    void showError() {
        swipeRefreshLayout.setRefreshing(false);
        if (page == 1) {
            showNetworkErr();
        } else {
            // Stepping back means the next load-more asks for the same failed page again.
            page--;
            getAdapter().loadMoreFail();
        }
    }
}
