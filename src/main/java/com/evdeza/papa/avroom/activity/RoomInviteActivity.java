/*
 * Picks an online user to invite onto a mic seat. The seat comes in as the "position" extra from
 * start, the presenter loads the current room's online users one page at a time, and
 * onRequestMemberByPageSuccess adds each page to the adapter and moves page on.
 * RoomInviteRefreshListener drives pull-to-refresh and load-more, and onInviteClick sends the
 * choice back through setResult.
 */
package com.evdeza.papa.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.adapter.RoomInviteAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.RoomInvitePresenter;
import com.evdeza.xchat_core.room.view.IRoomInviteView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 抱人上麦: lists the room's online users who are not on a mic. Tapping one returns its uid
 * ("account") and the seat ("position") to the room fragment with result code 100.
 */
@PresenterBinding(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<IRoomInviteView, RoomInvitePresenter>
        implements IRoomInviteView, RoomInviteAdapter.OnInviteClickListener {

    SmartRefreshLayout refreshLayout;
    RoomInviteAdapter adapter;
    /**
     * Falls back to Integer.MIN_VALUE when no "position" extra was passed, and is returned
     * unchanged in the result.
     */
    private int micPosition;
    /**
     * The next page to request, starting at 1; it only moves after a non-empty page arrives.
     */
    private int page = 1;

    public static void start(Activity activity, int micPosition) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", micPosition);
        // Request code 200; the caller sees the choice with result code 100.
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        initTitleBar("抱人上麦");
        micPosition = getIntent().getIntExtra("position", Integer.MIN_VALUE);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new RoomInviteAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new RoomInviteRefreshListener(this));
        showLoading();
        loadData();
    }

    /**
     * Going back to page 1 makes the success path clear the list before adding the new rows.
     */
    void refreshData() {
        page = 1;
        loadData();
    }

    void loadData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room there is nothing to list, so the screen closes with no result
        // set.
        if (roomInfo == null) {
            finish();
            return;
        }
        getMvpPresenter().getUserOnlineList(roomInfo.getUid(), page);
    }

    @Override
    public void onRequestMemberByPageSuccess(List<OnlineChatMember> members, int page) {
        hideStatus();
        if (page == 1) {
            refreshLayout.finishRefresh();
            if (adapter.getMembers() != null) {
                // A refresh clears the old rows before the first page is added.
                adapter.getMembers().clear();
            }
        } else {
            refreshLayout.finishLoadMore();
        }
        if (members != null && !members.isEmpty()) {
            // For example, a non-empty page 2 sets the next request to page 3; an empty page
            // leaves page unchanged, so the next load-more asks for it again.
            this.page = page + 1;
            adapter.updateMembers(members);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty hint only shows when nothing is loaded at all, not when a later page comes
        // back empty.
        if (adapter.getItemCount() == 0) {
            showNoData("暂无可邀请的在线用户");
        }
    }

    @Override
    public void onRequestChatMemberByPageFail(String error, int page) {
        hideStatus();
        // A failure leaves page unchanged, so a retry asks for the same page.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        toast(error);
    }

    @Override
    public void onInviteClick(OnlineChatMember onlineUser) {
        Intent data = new Intent();
        // The uid is sent as a String under "account", alongside the unchanged seat position.
        data.putExtra("account", String.valueOf(onlineUser.uid));
        data.putExtra("position", micPosition);
        setResult(100, data);
        finish();
    }
}
