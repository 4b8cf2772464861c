/*
 * Shows one paged contribution ranking (day, week or total) in a pull-to-refresh list. newInstance
 * stores a type and a first list in the arguments. onArgumentsReady reads them back, and initView
 * seeds the adapter from that list. Refresh and load-more gestures reach
 * RoomContributeRefreshListener, which calls refreshRankings or loadRanking. These ask the
 * presenter for page pageIndex of this type, and getSingleRankingSuccess replaces or appends rows
 * and advances the page. Taps on a visible user open their info dialog.
 */
package com.evdeza.papa.avroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.avroom.adapter.RoomConsumeListAdapter;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.widget.UserInfoDialog;
import com.evdeza.xchat_core.room.IRoomCoreClient;
import com.evdeza.xchat_core.room.bean.RoomContributeDataInfo;
import com.evdeza.xchat_core.room.bean.RoomContributeUserInfo;
import com.evdeza.xchat_core.room.presenter.RoomContributeListPresenter;
import com.evdeza.xchat_core.room.view.IRoomContributeListView;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 贡献榜列表 </p>
 *
 */
@PresenterBinding(RoomContributeListPresenter.class)
public class RoomContributeFragment
        extends BaseMvpFragment<IRoomContributeListView, RoomContributeListPresenter>
        implements IRoomContributeListView, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Package-visible so RoomContributeRefreshListener can check whether any rows are loaded.
     */
    RoomConsumeListAdapter adapter;
    /**
     * Package-visible so RoomContributeRefreshListener can close the indicator when it skips a
     * request.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Ranking key sent with every page request, such as "day", "week" or "total".
     */
    private String type;
    /**
     * Holds the rows loaded so far. It is null after an empty first page.
     */
    private List<RoomContributeUserInfo> userList;
    /**
     * Next page to request. It starts at 1, and a request for 1 is treated as a refresh.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.common_refresh_recycler_view;
    }

    /**
     * Summary results are consumed by RoomContributeListFragment. This page reacts only to
     * single-ranking pages.
     */
    @Override
    public void getRankingSummarySuccess(RoomContributeDataInfo dataInfo) {

    }

    @Override
    public void getRankingSummaryFail(int errorCode, String message) {

    }

    /**
     * Requests the page held in pageIndex. Whether the response replaces or appends rows depends
     * on that value when the response arrives.
     */
    public void loadRanking() {
        getMvpPresenter().getSingleRoomRanking(pageIndex, type);
    }

    /**
     * pageIndex == 1 means this response answers a refresh, so it replaces userList, while later
     * pages append to it. Page 1 ends with refreshLayout.finishRefresh() and later pages with finishLoadMore(0), and the
     * failure path keeps the same split.
     */
    @Override
    public void getSingleRankingSuccess(RoomContributeDataInfo dataInfo) {
        if (!ListUtils.isEmpty(dataInfo.getRankings())) {
            if (pageIndex == 1) {
                adapter.setNewData(dataInfo.getRankings());
                // A fresh copy, so the later addAll changes only userList and not the response's
                // list.
                userList = new ArrayList<>(dataInfo.getRankings());
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(dataInfo.getRankings());
                userList.addAll(dataInfo.getRankings());
                refreshLayout.finishLoadMore(0);
            }
            // The page advances only after a page with rows. For example, after page 1 with rows,
            // the next load-more asks for page 2.
            pageIndex++;
        } else {
            if (pageIndex == 1) {
                userList = null;
                refreshLayout.finishRefresh();
                adapter.setEmptyView(emptyView);
            } else {
                // An empty later page leaves pageIndex unchanged, so the next load-more asks for
                // the same page again.
                refreshLayout.finishLoadMore(0);
            }
        }
    }

    @Override
    public void getSingleRakingFail(int errorCode, String message) {
        // pageIndex is left unchanged on failure, so a retry requests the same page.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void initViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void bindListeners() {
        // Loading more happens only on an explicit pull-up, never by scrolling to the end.
        refreshLayout.setEnableAutoLoadMore(false);
        // One listener handles both gestures and calls back into refreshRankings and loadRanking.
        refreshLayout.setOnRefreshLoadMoreListener(new RoomContributeRefreshListener(this));
    }


    /**
     * A consume list pushed through IRoomCoreClient replaces all rows, and a null or empty list
     * shows the empty view instead. pageIndex and userList are not touched.
     */
    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomConsumeList(List<RoomContributeUserInfo> list) {
        if (list != null && list.size() > 0) {
            adapter.setNewData(list);
        } else {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * On a failed consume-list fetch, shows the error text and the empty view.
     */
    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomConsumeListFail(String errorStr) {
        showToast(errorStr);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Positions index the adapter's own data, which may hold more than the first list passed
        // in.
        List<RoomContributeUserInfo> dataList = adapter.getData();
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        RoomContributeUserInfo userInfo = dataList.get(position);
        // Users marked hidden open no dialog.
        if (userInfo.isHide()) {
            return;
        }
        new UserInfoDialog(fragmentContext, userInfo.getUid()).show();
    }

    /**
     * Resets to page 1 before loading, so the response replaces the rows instead of appending.
     */
    public void refreshRankings() {
        pageIndex = 1;
        loadRanking();
    }

    /**
     * The "type" and "data" keys must match those read in onArgumentsReady. data may be null or
     * empty.
     */
    public static RoomContributeFragment newInstance(String type, ArrayList<RoomContributeUserInfo> data) {
        RoomContributeFragment fragment = new RoomContributeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putParcelableArrayList("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onArgumentsReady(Bundle arguments) {
        this.type = arguments.getString("type");
        this.userList = arguments.getParcelableArrayList("data");
    }

    /**
     * Uses recyclerView from initViews. The argument list fills the adapter only while the adapter
     * has no rows. A non-null empty list shows the empty view, and a null list shows neither.
     */
    @Override
    public void initView() {
        // Inflated without a parent, since the adapter attaches it as its empty view.
        emptyView = LayoutInflater.from(fragmentContext).inflate(R.layout.list_item_room_consume_list_empty, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragmentContext));
        adapter = new RoomConsumeListAdapter(fragmentContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        if (userList != null) {
            if (adapter.getItemCount() <= 0) {
                adapter.setNewData(userList);
            }
            if (userList.size() == 0) {
                adapter.setEmptyView(emptyView);
            }
        }
    }
}
