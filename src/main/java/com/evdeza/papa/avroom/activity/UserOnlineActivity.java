/*
 * Lists the users in the current room in a pull-to-refresh list that loads more on scroll,
 * fetching 100 per page through UserOnlinePresenter. onCreate requests page 1. The presenter
 * reports back through onRequestOnlineUsersSuccess or onRequestOnlineUsersFail with the page it
 * fetched. The pageIndex field holds the next page to ask for: a refresh resets it to 1, load-more
 * sends it as it is, and only a success advances it.
 */
package com.evdeza.papa.avroom.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.adapter.UserOnlineAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.UserOnlinePresenter;
import com.evdeza.xchat_core.room.view.IUserOnlineView;

import java.util.List;

/**
 * @Description 查看房间全部用户
 */

@PresenterBinding(UserOnlinePresenter.class)
public class UserOnlineActivity extends BaseMvpActivity<IUserOnlineView, UserOnlinePresenter> implements IUserOnlineView  {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private int pageIndex = 1;

    private UserOnlineAdapter adapter;
    /**
     * Stays 0 when no room is current, and 0 is then sent to the presenter as the room id.
     */
    private long roomUid;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_online);

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null)
            roomUid = roomInfo.getUid();

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });

        refreshLayout = findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new UserOnlineAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            getPresenter().getUserOnlineList(roomUid, pageIndex, 100);
        });
        adapter.setOnLoadMoreListener(() -> {
            getPresenter().getUserOnlineList(roomUid, pageIndex, 100);
        }, recyclerView);

        // Requests page 1 directly; pageIndex already holds 1, so the first success moves it to 2.
        getPresenter().getUserOnlineList(roomUid, 1, 100);

    }

    @Override

    public void onRequestOnlineUsersFail(String err, int pageIndex) {
        // Page 1 comes from the first load or a refresh, so only the spinner is stopped. A later
        // page marks load-more as failed so the user can retry. Because pageIndex is not advanced,
        // the retry asks for the same page.
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }

    }

    @Override
    public void onRequestOnlineUsersSuccess(List<OnlineChatMember> data, int pageIndex) {

        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(data);
        } else {
            if (null != data && data.size() > 0) {
                adapter.addData(data);
            }
        }

        // A full page of 100 or more means more may follow. A shorter page, including an empty or
        // null one, ends load-more.
        if (data != null && data.size() >= 100) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }

        // The parameter shadows the field, so this advances the field. For example, after page 2
        // arrives, the next load-more asks for page 3.
        this.pageIndex ++;

    }
}
