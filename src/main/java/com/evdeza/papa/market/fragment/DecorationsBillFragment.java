/*
 * Shows a paged, vertical list of decoration bills of one type and loads more pages as the user
 * scrolls. hideLoadingState binds the views; showLoadingState then reads the type, builds the
 * adapter and requests page 1. The presenter answers through requestBillListSuccess or
 * requestBillListFail. pageIndex, starting at 1, is the shared cursor: load-more increments it
 * before a request, refresh resets it to 1, and a failed later page moves it back by one.
 */
package com.evdeza.papa.market.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nim.uikit.R;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.DecorationBillAdapter;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_core.market.presenter.DecorationBillPresent;
import com.evdeza.xchat_core.market.view.DecorationBillView;

import java.util.List;

@PresenterBinding(DecorationBillPresent.class)
public class DecorationsBillFragment extends BaseMvpFragment<DecorationBillView, DecorationBillPresent> implements DecorationBillView {

    @Override
    public int getLayoutId() {
        return com.bytedance.signal.R.layout.fragment_decorations_bills;
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DecorationBillAdapter adapter;
    /**
     * The 1-based page to request; both callbacks read it to tell a first page from a later one.
     */
    private int pageIndex = 1;
    /**
     * Overwritten from the arguments in showLoadingState before the first request.
     */
    private int billType = 1;

    private void loadBillList() {
        getMvpPresenter().requestDecorationBillList(billType, pageIndex);
    }

    public static DecorationsBillFragment newInstance(int type) {
        DecorationsBillFragment frag = new DecorationsBillFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_type", type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void hideLoadingState() {
        refreshLayout = (SwipeRefreshLayout) findViewSafely(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewSafely(com.bytedance.signal.R.id.recyclerView);
    }

    @Override
    public void onLoadFailed() {
        // Refresh starts again from page 1, so the success callback replaces the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadBillList();
        });
    }

    @Override
    public void requestBillListFail() {
        // A first-page failure empties the list and shows the network error. A later failure steps
        // pageIndex back so the same page is requested again, and ends the load-more spinner.
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(null);
            showNetworkError();
        } else {
            pageIndex--;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void requestBillListSuccess(List<DecorationBill> bills) {
        removeStatusFragment();
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            if (bills != null && bills.size() > 0) {
                adapter.setNewData(bills);
            } else {
                showNoData((CharSequence) "暂无记录");
            }
        } else {
            adapter.addData(bills);
            adapter.loadMoreComplete();
        }
        // A page with fewer than 10 entries counts as the last. For example, 7 bills on page 3 are
        // appended and load-more is switched off, while exactly 10 leaves it on for another page.
        if (null == bills || bills.size() < 10) {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showLoadingState() {
        // getInt returns 0 when the key is missing, and the adapter receives true only when the
        // type is 0.
        billType = getArguments().getInt("bundle_key_type");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DecorationBillAdapter(getActivity(), billType == 0);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> {
            // Moves to the next page before loading; requestBillListFail undoes this step if that
            // page fails.
            pageIndex++;
            loadBillList();
        }, recyclerView);

        loadBillList();
    }
}
