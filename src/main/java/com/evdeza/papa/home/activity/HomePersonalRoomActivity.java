/*
 * Lists personal rooms in a two-column grid, 50 per request, and has a button to go to the user's
 * own room. onCreate builds the views, and initData then asks the presenter for page 1. Load-more
 * moves pageIndex up before each request. The presenter answers through the IHomePersonalRoomView
 * callbacks, which replace or append data and end paging on a short page. The own-room button
 * shows a progress dialog and either enters the current room or asks the presenter to exit or open
 * a room. The success and failure callbacks close that dialog and start AVRoomActivity.
 */
package com.evdeza.papa.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.jude.rollviewpager.Util;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.home.adapter.HomePersonalRoomAdapter;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.presenter.HomePersonalRoomPresenter;
import com.evdeza.xchat_core.home.view.IHomePersonalRoomView;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * 个人房间列表页面
 */
@PresenterBinding(HomePersonalRoomPresenter.class)
public class HomePersonalRoomActivity extends BaseMvpActivity<IHomePersonalRoomView, HomePersonalRoomPresenter>
        implements View.OnClickListener, IHomePersonalRoomView {
    private ImageView backButton;
    private ImageView mineRoomButton;
    private RecyclerView roomRecycler;
    private HomePersonalRoomAdapter roomAdapter;

    /**
     * Holds the last page requested, starting at 1; the load-more listener raises it and
     * requestRoomsFaile lowers it after a failed page.
     */
    private int pageIndex = 1;
    /**
     * Used as the page size for every request and as the threshold that decides whether more pages
     * remain.
     */
    private final int pageSize;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, HomePersonalRoomActivity.class);
            context.startActivity(intent);
        }
    }

    public HomePersonalRoomActivity() {
        pageSize = 50;
    }

    private void initData() {
        roomAdapter = new HomePersonalRoomAdapter();
        roomAdapter.setPreLoadNumber(3);
        roomRecycler.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        // The check stops a second spacing decoration from being added if this setup runs again on
        // the same RecyclerView.
        if (roomRecycler.getItemDecorationCount() == 0) {
            roomRecycler.addItemDecoration(
                    new SpacingDecoration(
                            Util.dip2px(currentActivity, 7.0F),
                            Util.dip2px(currentActivity, 12.0F), false));
        }

        roomRecycler.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRoom room = roomAdapter.getItem(position);
            // Opens the room of the tapped item by its owner's uid.
            AVRoomActivity.start(currentActivity, room.getRoomUid());

        });

        roomAdapter.setOnLoadMoreListener(() -> {
            // The page is raised before the request, so the request asks for the next page;
            // requestRoomsFaile undoes this on error.
            pageIndex++;
            getMvpPresenter().requestRooms(pageIndex, pageSize);
        }, roomRecycler);

        getMvpPresenter().requestRooms(pageIndex, pageSize);
    }

    private void toggleMyRoom() {
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info != null) {
            // If the current room is owned by the logged-in user, it is entered directly with no
            // request.
            if (info.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                //是创建者（有自己的房间）
                AVRoomActivity.start(currentActivity, info.getUid());
            }else {
                //已经在别的房间中
                if(getDialogManager()!=null){
                    getDialogManager().showProgressDialog(currentActivity, getString(R.string.waiting_text));
                }
                if(getMvpPresenter()!=null){
                    // The user is in someone else's room, so the presenter leaves it first. The
                    // progress dialog stays up until a view callback such as inMyselfRoomSuccess
                    // or showFaileInfo closes it.
                    getMvpPresenter().requestExitRoom();
                }
            }
        } else {
            if(getDialogManager()!=null){
                getDialogManager().showProgressDialog(currentActivity, getString(R.string.waiting_text));
            }
            if(getMvpPresenter()!=null){
                // Not in any room, so the presenter is asked to open the user's own room, and
                // requestOpenRoomSuccess then enters it.
                getMvpPresenter().requestOpenRoom();
            }
        }
    }

    private void initViews() {
        StatusBarUtil.fitTitleBar(currentActivity, findViewById(R.id.rl_title_bar));

        backButton = findViewById(R.id.iv_back);
        mineRoomButton = findViewById(R.id.iv_mine_room);

        roomRecycler = findViewById(R.id.content_recycler_view);

        backButton.setOnClickListener(this);
        mineRoomButton.setOnClickListener(this);
    }

    @Override
    public void inMyselfRoomSuccess(long roomUid){
        // Closes the progress dialog opened in toggleMyRoom before entering the room.
        getDialogManager().dismissDialog();
        AVRoomActivity.start(currentActivity, roomUid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.iv_mine_room) {
            toggleMyRoom();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_personal_room);

        initViews();
        initData();
    }

    @Override
    public void requestOpenRoomSuccess(RoomInfo roomInfo){
        getDialogManager().dismissDialog();
        AVRoomActivity.start(currentActivity, roomInfo.getUid());
    }

    @Override
    public void requestRoomsFaile(int code,String msg) {
        // A failed load-more steps the page back, so the retry asks for the same page again.
        if (pageIndex > 1) {
            pageIndex--;
            roomAdapter.loadMoreFail();
        }
        // The progress dialog is closed and the message shown on any failure, including a first
        // page that fails, where the page is left at 1.
        showFaileInfo(msg);
    }

    @Override
    public void requestRoomsSuccess(List<HomeRoom> roomList,int pageIndex) {
        //刷新成功，加载数据
        if (pageIndex == 1) {
            // The page number reported by the presenter, not the field, decides between replace
            // and append. Page 1 replaces the list and later pages add to it.
            roomAdapter.setNewData(roomList);
        } else {
            roomAdapter.addData(roomList);
        }
        // A short page means there is nothing more to load. For example, 37 rooms ends paging,
        // while a full 50 keeps load-more active.
        if (roomList.size() < pageSize) {
            roomAdapter.loadMoreEnd(false);
        } else {
            roomAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showFaileInfo(String msg){
        getDialogManager().dismissDialog();
        ToastUtils.show(msg);
    }
}
