/*
 * Mirrors the received-records screen for bill type 1, building its adapter with false instead of
 * true. A refresh sets pageIndex back to 1, scrolling to the end raises it by one, and every
 * request goes through loadData to the presenter. The two callbacks use pageIndex to choose
 * between replacing the list or showing the empty state for the first page, and appending for
 * later pages.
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
 * 功能介绍：支出记录Activity
 */
@CreatePresenter(DecorationBillPresent.class)
public class DecorationsSendActivity extends BaseMvpActivity<DecorationBillView, DecorationBillPresent> implements DecorationBillView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView billList;
    private DecorationBillAdapter billAdapter;
    /**
     * Starts at 1. The callbacks treat 1 as the first page and any higher value as a page to
     * append.
     */
    private int pageIndex = 1;

    private void initViews() {
        initTitleBar(getString(R.string.decorations_send));

        refreshLayout = (SwipeRefreshLayout) findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
        billList = (RecyclerView) findViewById(R.id.recyclerView);

        // A refresh restarts paging from the first page, so the success callback then replaces the
        // adapter contents.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadData();
        });

        billList.setLayoutManager(new LinearLayoutManager(DecorationsSendActivity.this));
        billAdapter = new DecorationBillAdapter(this, false);
        billList.setAdapter(billAdapter);
        billAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadData();
        }, billList);
    }

    private void loadData() {
        // Type 1 is fixed for this screen, and the page comes from the shared counter.
        getMvpPresenter().requestDecorationBillList(1, pageIndex);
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
        // On a first-page failure, the spinner stops, the list is cleared and the network error
        // state is shown. A later page instead undoes the increment and just ends the load-more
        // spinner.
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            billAdapter.setNewData(null);
            showNetworkErr();
        } else {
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
        // A page with fewer than 10 items, or a null result, ends paging. For example, a refresh
        // returning 4 items shows them and disables load-more.
        if(result==null||result.size()<10){
            billAdapter.loadMoreEnd(true);
        }
    }
}
