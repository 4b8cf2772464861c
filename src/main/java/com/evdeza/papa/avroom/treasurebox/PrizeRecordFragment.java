/*
 * Shows a paged list of prize records whose sort order and egg type come from the fragment
 * arguments. PrizeRecordPresenter does the fetching and also serves as the binding's view model.
 * The fragment only triggers loads on first show, pull-to-refresh, load-more and reload, and it
 * toggles the empty view whenever a load ends.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.FragmentRecyclerViewBindNoBgBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.base.BaseBindingFragment;
import com.evdeza.papa.bindadapter.BaseAdapter;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

@ModuleId(R.layout.fragment_recycler_view_bind_no_bg)
public class PrizeRecordFragment extends BaseBindingFragment<FragmentRecyclerViewBindNoBgBinding>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    private PrizeRecordPresenter presenter;
    private BaseAdapter<PrizeInfo> adapter;
    @Override
    public void initViews() {
        // The arguments must be present, so create the fragment through newInstance; missing keys
        // fall back to sort "time" and egg type 0.
        String sortType = getArguments().getString("sortType","time");
        int eggType = getArguments().getInt("eggType",0);
        presenter = new PrizeRecordPresenter(binding,sortType,eggType);
        adapter = new BaseAdapter<>(R.layout.list_item_price_record,3);
        binding.setViewModel(presenter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this);
        loadRecords(false);
        adapter.setOnLoadMoreListener(this,binding.recyclerView);
    }

    @Override
    public void onLoadMoreRequested() {
        loadRecords(true);
    }

    @Override
    public void onRefresh() {
        loadRecords(false);
    }

    /**
     * 加载记录
     * @param loadMore 是否加载更多
     */
    private void loadRecords(boolean loadMore){
        // Passing false restarts the list and passing true appends the next page. The chain runs
        // only once it is subscribed. doFinally checks the adapter after success and after error
        // alike, so an empty result or a failed first load both show the empty container.
        presenter.loadData(loadMore)
                .compose(lifecycleTransformer())
                .doFinally(()->{
                    setEmptyVisible(adapter.getItemCount() == 0);
                })
                .subscribe();
    }

    /**
     * 重新加载
     */
    @Override
    public void onReloadData() {
        // Reload asks for a fresh first page and hides the status view at once, without waiting
        // for the result.
        loadRecords(false);
        hideStatus();
    }

    private void setEmptyVisible(boolean visible){
        binding.emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static PrizeRecordFragment newInstance(String sortType,int eggType){
        Bundle bundle = new Bundle();
        bundle.putString("sortType",sortType);
        bundle.putInt("eggType",eggType);
        PrizeRecordFragment fragment = new PrizeRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
