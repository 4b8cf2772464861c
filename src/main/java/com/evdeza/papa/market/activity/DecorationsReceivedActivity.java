/*
 * Lists decoration bills of type 0 page by page, with swipe-to-refresh at the top and load-more at
 * the bottom. The presenter answers through requestBillListSuccess or requestBillListFail. Both
 * read the shared pageIndex to decide whether the answer replaces the list or extends it.
 * pageIndex starts at 1, is reset to 1 by a refresh and is advanced before each load-more request.
 */
package com.evdeza.papa.market.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.CreatePresenter;
import com.evdeza.papa.market.adapter.DecorationBillAdapter;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_core.market.presenter.DecorationBillPresent;
import com.evdeza.xchat_core.market.view.DecorationBillView;

import java.util.List;

/**
 * 功能介绍：收入记录Activity
 */
@CreatePresenter(DecorationBillPresent.class)
public class DecorationsReceivedActivity extends BaseMvpActivity<DecorationBillView, DecorationBillPresent> implements DecorationBillView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView billList;
    private DecorationBillAdapter billAdapter;
    /**
     * A 1-based page counter. A value of 1 means the current request is a first page or a refresh.
     */
    private int pageIndex = 1;

    private void initViews() {
        initTitleBar(getString(R.string.decorations_received));

        refreshLayout = (SwipeRefreshLayout) findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
        billList = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadData();
        });

        billList.setLayoutManager(new LinearLayoutManager(DecorationsReceivedActivity.this));
        billAdapter = new DecorationBillAdapter(this, true);
        billList.setAdapter(billAdapter);
        // The index is incremented before the request so that the callbacks can tell a follow-up
        // page from the first.
        billAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadData();
        }, billList);
    }

    private void loadData() {
        // The first argument selects the bill type, and this screen always asks for type 0.
        getMvpPresenter().requestDecorationBillList(0, pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bills);
        initViews();
        loadData();
    }

    @Override
    public void requestBillListFail() {
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            billAdapter.setNewData(null);
            showNetworkErr();
        } else {
            // A failed follow-up page rolls the counter back, so the next load-more retries the
            // same page. For example, failing on page 3 returns pageIndex to 2, and the next
            // scroll asks for page 3 again.
            pageIndex--;
            billAdapter.loadMoreComplete();
        }
    }

    @Override
    public void requestBillListSuccess(List<DecorationBill> result) {
        hideStatus();
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            if (result != null && result.size() > 0) {
                billAdapter.setNewData(result);
            } else {
                showNoData("暂无记录");
            }
        } else {
            billAdapter.addData(result);
            billAdapter.loadMoreComplete();
        }
        // Fewer than 10 rows, or a null result, is taken as the last page. For example, 7 rows on
        // page 2 are appended and load-more is then switched off.
        if(result==null||result.size()<10){
            billAdapter.loadMoreEnd(true);
        }
    }
}
