/*
 * Shows the current room's admins and removes them on confirm. onCreate reads the current uid and
 * the current room, then asks the presenter for the admin list; queryManagerListSuccess fills the
 * adapter. A tap on a row opens a confirm dialog, and its listener asks the presenter to remove
 * that admin, which comes back through markManagerListSuccess and takes the row out of the list.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.adapter.RoomManagerListAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.RoomManagerPresenter;
import com.evdeza.xchat_core.room.view.IRoomManagerView;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * 管理员列表: the current room's admins, each with a remove button.
 */
@PresenterBinding(RoomManagerPresenter.class)
public class RoomManagerListActivity extends BaseMvpActivity<IRoomManagerView, RoomManagerPresenter>
        implements IRoomManagerView, RoomManagerListAdapter.OnManagerClickListener {

    RoomInfo roomInfo;
    /**
     * Sent as the operator uid of the remove request: the current user.
     */
    long markType;
    private RoomManagerListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomManagerListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager_list);
        initTitleBar("管理员");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new RoomManagerListAdapter(this, "移除");
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Read once when the screen opens; it stays the same for every removal made here.
        markType = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room the screen closes before any request is sent.
        if (roomInfo != null) {
            showLoading();
            getMvpPresenter().queryManagerList(roomInfo.getUid());
        } else {
            finish();
        }
    }

    @Override
    public void onManagerClick(UserInfo user) {
        // Nothing changes until the dialog is confirmed; ManagerMarkConfirmListener gets this
        // activity and the chosen user.
        getDialogManager().showOkCancelDialog("是否将" + user.getNick() + "移除管理员列表？", true,
                new ManagerMarkConfirmListener(this, user));
    }

    @Override
    public void queryManagerListSuccess(List<UserInfo> managers) {
        hideStatus();
        // The adapter gets the list even when it is null or empty, and the empty hint shows after
        // it.
        adapter.replaceUsers(managers);
        if (managers == null || managers.isEmpty()) {
            showNoData("暂没有设置管理员");
        }
    }

    @Override
    public void queryManagerListFail(int code, String error) {
        hideStatus();
        toast(error);
    }

    @Override
    public void markManagerListSuccess(String account) {
        // account is a uid as a String, so each row's uid is turned into a String to compare; only
        // the first match is removed.
        List<UserInfo> users = adapter.getUsers();
        for (int i = 0; i < users.size(); i++) {
            if (String.valueOf(users.get(i).getUid()).equals(account)) {
                users.remove(i);
                break;
            }
        }
        // The list is redrawn and the toast shown even if no row matched the account.
        adapter.notifyDataSetChanged();
        if (users.isEmpty()) {
            showNoData("暂没有设置管理员");
        }
        toast("已移除管理员");
    }

    @Override
    public void markManagerListFail(int code, String error) {
        toast(error);
    }
}
