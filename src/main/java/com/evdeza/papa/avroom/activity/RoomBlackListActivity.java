/*
 * Lists the users blacklisted in the current room, loading them in pages through
 * RoomBlackPresenter. onCreate takes the room uid from AvRoomDataManager and loads, and the
 * results fill blackList, which the adapter displays. Item clicks go to
 * BlackListItemClickListener, and a successful removal triggers a reload. The screen closes if the
 * current user loses the manager role.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.adapter.RoomBlackAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.room.IIMRoomCoreClient;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.RoomBlackPresenter;
import com.evdeza.xchat_core.room.view.IRoomBlackView;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<IRoomBlackView, RoomBlackPresenter>
        implements IRoomBlackView {

    /**
     * Stays 0 when there is no current room; in that case onCreate loads nothing.
     */
    long roomUid = 0;
    /**
     * Page sent by loadData. At 1 the result replaces the list; at higher values it is appended.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so clearing or filling it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<UserInfo> blackList = new ArrayList<>();
    private RecyclerView recyclerView;
    RoomBlackAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomBlackListActivity.class);
        context.startActivity(intent);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new RoomBlackAdapter(this, blackList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BlackListItemClickListener(this));
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry action: shows loading and requests the current page again.
        return view -> {
            showLoading();
            loadData();
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_black_list);
        initTitleBar("黑名单");
        initRecyclerView();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            roomUid = mCurrentRoomInfo.getUid();
            showLoading();
            loadData();
        }
    }

    private void loadData() {
        getPresenter().getRoomBlackList(roomUid, page);
    }

    @CoreClient(coreClientClass = IIMRoomCoreClient.class)
    public void onMemberBeRemoveManager(String account) {
        // The account string is parsed as a long, and Long.valueOf throws NumberFormatException if
        // it is not numeric. Only the current user's removal closes the screen.
        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == Long.valueOf(account)) {
            finish();
            toast(R.string.remove_room_manager);
        }
    }

    @Override
    public void queryBlackListFail(int code, String error) {
        Logger.e("请求接口失败=" + error);
        // Switches to the network-error state and also shows the error text.
        showNetworkErr();
        toast(error);
    }

    @Override
    public void queryBlackListSuccess(List<UserInfo> blacks) {
        hideStatus();
        // On page 1 the list is cleared first, and an empty result shows the no-data state after
        // the rows are emptied.
        if (page == 1) {
            blackList.clear();
            if (blacks.size() > 0) {
                blackList.addAll(blacks);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                showNoData("暂没有设置黑名单");
            }
        } else {
            if(blacks != null) {
                adapter.addData(blacks);
            }
        }
    }

    @Override
    public void removeBlackListFaile(int code, String error) {
        toast(error);
    }

    @Override
    public void removeBlackListSuccess() {
        // Reloads the current page so the removed user drops out of the list.
        loadData();
    }
}
