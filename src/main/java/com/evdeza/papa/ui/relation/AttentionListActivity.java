/*
 * Shows the current user's followed users as a list paged ten at a time, with pull-to-refresh,
 * load-more, reload and per-row actions. initViews, initAdapter and initData must run in that
 * order, since each uses the views or adapter the previous one created. Every load goes through
 * loadAttentionList, whose AttentionLoadObserver reports to onAttentionLoaded or
 * onAttentionLoadFailed with the page field as it stands when the response arrives. The find
 * action from AttentionItemListener ends in onGetUserRoom or onGetUserRoomFail, and a canceled
 * praise drops the matching rows.
 */
package com.evdeza.papa.ui.relation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.relation.adapter.AttentionListAdapter;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.praise.IPraiseClient;
import com.evdeza.xchat_core.room.IRoomCoreClient;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.AttentionCore;
import com.evdeza.xchat_core.user.bean.AttentionInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class AttentionListActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Handed to the adapter at construction; a first-page result clears it before setNewData swaps
     * in the new list.
     */
    private List<AttentionInfo> attentionList = new ArrayList<>();
    private AttentionListAdapter adapter;
    /**
     * 1-based page of the current request: refresh and reload reset it to 1, and load-more
     * increments it before loading.
     */
    int page = 1;
    /**
     * Uid whose room was last requested by a row's find action.
     */
    long targetUid = 0L;
    AttentionListActivity activity;

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        page = 1;
        loadAttentionList();
    };

    private void initViews() {
        activity = this;
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initAdapter() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        adapter = new AttentionListAdapter(attentionList);
        adapter.setListener(new AttentionItemListener(this));
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadAttentionList();
        }, recyclerView);
    }

    private void initData() {
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentionList();
    }

    private void loadAttentionList() {
        // Asks for page `page` with a page size of 10; onAttentionLoaded's less-than-10 check
        // depends on this same size.
        CoreManager.getCore(AttentionCore.class).getAttentionList(CoreManager.getCore(IAuthCore.class).getCurrentUid(), page, 10).subscribe(new AttentionLoadObserver(this));
    }


    @Override
    public View.OnClickListener getLoadListener() {
        return v -> {
            page = 1;
            showLoading();
            loadAttentionList();
        };
    }
    @CoreClient(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid) {
        // Removes every valid row whose uid matches, through the iterator so removing during the
        // walk is allowed, then redraws; an empty list is left as is.
        List<AttentionInfo> datas = adapter.getData();
        if (!ListUtils.isEmpty(datas)){
            ListIterator<AttentionInfo> itr = datas.listIterator();
            while (itr.hasNext()){
                AttentionInfo info = itr.next();
                if (info.isValid()){
                    if (info.getUid() == uid){
                        itr.remove();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attention);
        initTitleBar(getString(R.string.my_attention));

        initViews();
        initAdapter();
        initData();
    }

    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoom(RoomInfo roomInfo){
        getDialogManager().dismissDialog();
        if (roomInfo != null && roomInfo.getUid() > 0){
            AVRoomActivity.start(this, roomInfo.getUid(), targetUid);
        }else{
            toast("对方不在房间内");
        }
    }

    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoomFail(String error){
        getDialogManager().dismissDialog();
        toast(error);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AttentionListActivity.class));
    }

    public void onAttentionLoaded(List<AttentionInfo> attentionList, int pageNo) {
        page = pageNo;
        if (!ListUtils.isEmpty(attentionList)){
            if (page == 1){
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                this.attentionList.clear();

                adapter.setNewData(attentionList);
                // A short first page means there is nothing more to fetch: for example 7 items
                // turns load-more off.
                if (attentionList.size() < 10) {
                    adapter.setEnableLoadMore(false);
                }
            }else{
                adapter.loadMoreComplete();
                adapter.addData(attentionList);
            }
        }else{
            // No data on page 1 shows the empty state; on a later page it marks load-more as
            // ended.
            if (page == 1){
                showNoData(getString(R.string.no_attention_text));
            }else{
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void onAttentionLoadFailed(String error, int pageNo) {
        page = pageNo;
        if (page == 1){
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        }else{
            // Steps the counter back so the next load-more asks for the same page again: page 3
            // fails, page returns to 2, and the retry increments it to 3.
            page--;
            adapter.loadMoreFail();
            toast(error);
        }
    }
}
