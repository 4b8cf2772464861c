/*
 * Shows the current user's fans as a list paged ten at a time, with pull-to-refresh, load-more,
 * reload and a follow action on each row. onSetListener uses the views found in onFindViews and
 * the flag read in onInitArguments, and initiate starts the first load. Every load goes through
 * loadFans, whose FansLoadObserver calls onFansLoaded or onFansLoadFailed with the current page
 * and page type. Praise callbacks change the like flag on matching rows in place rather than
 * reloading.
 */
package com.evdeza.papa.ui.relation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseFragment;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.relation.adapter.FansViewAdapter;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.praise.IPraiseClient;
import com.evdeza.xchat_core.user.AttentionCore;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.bean.FansInfo;
import com.evdeza.xchat_core.user.bean.FansListInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseFragment {
    /**
     * Read from arguments.
     */
    int pageType;
    private RecyclerView recyclerView;
    /**
     * 1-based page of the current request; refresh, reload and user-info updates reset it to 1,
     * load-more increments it.
     */
    int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private FansViewAdapter adapter;
    private List<FansInfo> fansList = new ArrayList<>();
    private Disposable disposable;
    /**
     * Captured in onCreate and used for the layout manager and by FansItemListener for dialogs and
     * profile navigation.
     */
    Context context;

    /**
     * Read from the isSend argument; Bundle.getBoolean gives false when the key is absent, as it
     * is in arguments built by newInstance. Controls whether rows show the attention action.
     */
    private boolean sendEnabled;

    private void loadFans() {
        // Page size 10 must match the less-than-10 last-page check in onFansLoaded.
        CoreManager.getCore(AttentionCore.class).getFansList(CoreManager.getCore(IAuthCore.class).getCurrentUid(), page, 10).subscribe(new FansLoadObserver(this));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        if (args != null) {
            pageType = args.getInt("page_type");
            sendEnabled = args.getBoolean("isSend");
        }
    }
    @Override
    public void initiate() {
        showLoading();
        loadFans();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.contact_rv);
        refreshLayout = mView.findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FansViewAdapter(fansList);
        adapter.setShowAttention(sendEnabled);
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadFans();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadFans();
        });
        adapter.setListener(new FansItemListener(this));
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        page = 1;
        loadFans();
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid){
        // Unlike the attention list, rows stay and only their like flag is cleared; every matching
        // row is updated, and the adapter redraws even when the list is empty.
        List<FansInfo> datas = adapter.getData();
        if (!ListUtils.isEmpty(datas)){
            for (FansInfo info : datas){
                if (info.getUid() == uid){
                    info.setLike(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid){
        List<FansInfo> datas = adapter.getData();
        if (!ListUtils.isEmpty(datas)){
            for (FansInfo info : datas){
                if (info.getUid() == uid){
                    info.setLike(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        getDialogManager().dismissDialog();
        toast(getString(R.string.fan_success));
    }

    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String msg){
        toast(msg);
        getDialogManager().dismissDialog();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        loadFans();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public static FansListFragment newInstance(int pageType) {
        FansListFragment fragment = new FansListFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    public void onFansLoaded(FansListInfo fansList, int pageType, int pageNo) {
        page = pageNo;
        // Results requested for another page type are ignored
        if (pageType == this.pageType) {
            refreshLayout.setRefreshing(false);
            // A null FansListInfo or an empty fan list both count as no data.
            if (fansList != null && !ListUtils.isEmpty(fansList.getFansList())) {
                hideStatus();
                if (page == 1) {
                    // The first page copies results into the owned list and gives that list to the
                    // adapter; a page shorter than 10, say 4 fans, turns load-more off.
                    this.fansList.clear();
                    List<FansInfo> newList = fansList.getFansList();
                    this.fansList.addAll(newList);
                    adapter.setNewData(this.fansList);
                    if (newList.size() < 10) {
                        adapter.setEnableLoadMore(false);
                    }
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(fansList.getFansList());
                }
            } else {
                if (page == 1) {
                    showNoData(getString(R.string.no_fan_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

    public void onFansLoadFailed(String error, int pageType, int pageNo) {
        page = pageNo;
        if (pageType == this.pageType) {
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                showNetworkErr();
            } else {
                // Steps back so the next load-more retries the failed page: a failed page 2 sets
                // page to 1, and load-more asks for 2 again.
                page--;
                adapter.loadMoreFail();
                toast(error);
            }
        }
    }
}
