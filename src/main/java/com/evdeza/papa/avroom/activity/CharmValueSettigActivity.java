/*
 * Shows the room's on-mic charm-value settings as a switch header above a list of grade rows.
 * onCreate reads the RoomInfo passed by start and builds the list. It then asks
 * CharmValuePresenter for charm info for the room owner's uid and the current user's uid, and
 * requestCharmInfoSuccess fills the header and rows. Tapping the header's switch button sends a
 * switch request, and its reply updates the switch and clears CharmValueManager's cached values.
 * Each request opens a waiting dialog, and the matching success or failure callback dismisses it.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.adapter.CharmValueAdapter;
import com.evdeza.papa.avroom.widget.CharmSwitchHeaderView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.CharmValuePresenter;
import com.evdeza.xchat_core.room.view.ICharmValueView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(CharmValuePresenter.class)
public class CharmValueSettigActivity extends BaseMvpActivity<ICharmValueView, CharmValuePresenter>
        implements ICharmValueView, View.OnClickListener {

    private RoomInfo roomInfo;
    private RecyclerView recyclerView;
    private CharmValueAdapter charmValueAdapter;

    private List<CharmValueBean.Grade> gradeList = null;
    private CharmSwitchHeaderView charmSwitchHeader;

    /**
     * Does nothing when context is null. The RoomInfo is stored under the same key that onCreate
     * reads, so the two keys must stay identical.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, CharmValueSettigActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_key_room_info", roomInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_charm_value);

        initTitleBar("麦上魅力值");

        // From here on roomInfo must be non-null, because initData and onClick read its uid
        // without a check.
        roomInfo = getIntent().getParcelableExtra("bundle_key_room_info");

        initRecyclerView();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header is created in initData during onCreate, so it exists by the time this runs.
        charmSwitchHeader.release();
    }

    /**
     * Order matters here. The header must exist before it is added to the adapter, and the adapter
     * must be on the RecyclerView before the request whose reply calls setNewData.
     */
    private void initData() {
        gradeList = new ArrayList<>();
        charmSwitchHeader = new CharmSwitchHeaderView(this);
        charmSwitchHeader.setOnClickListener(this);
        charmValueAdapter = new CharmValueAdapter(R.layout.item_charm_value, gradeList);
        charmValueAdapter.addHeaderView(charmSwitchHeader);
        recyclerView.setAdapter(charmValueAdapter);

        showWaitingDialog();
        getMvpPresenter().requestCharmInfo(roomInfo.getUid(),CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void requestCharmInfoSuccess(CharmValueBean charmValueBean) {
        dismissDialog();

        // A null reply only dismisses the dialog and leaves the header and rows unchanged.
        if (charmValueBean != null) {

            charmSwitchHeader.setData(charmValueBean);
            List<CharmValueBean.Grade> list = charmValueBean.list;
            // A null or empty grade list keeps the current rows, which start as the empty
            // gradeList. The header is still updated.
            if (list != null && list.size() > 0) {
                charmValueAdapter.setNewData(charmValueBean.list);
            }
        }
    }

    @Override
    public void requestCharmInfoFaile(String error) {
        dismissDialog();
        toast(error);
    }

    @Override
    public void requestCharmSwitchSuccess(RequestCharmSwitch requestCharmSwitch) {
        dismissDialog();
        // The cache is cleared before the null check, so it is dropped even when the reply is
        // null.
        CharmValueManager.getInstance().clearCharmValue();
        if (requestCharmSwitch != null) {
            charmSwitchHeader.setSwitchState(requestCharmSwitch.openSuccess());
            toast(requestCharmSwitch.message);
        }
    }

    @Override
    public void requestCharmSwitchFaile(String error) {
        dismissDialog();
        toast(error);
    }

    @Override
    public void onClick(View view) {
        // Only the header's switch button starts a request. Any other view passed to this listener
        // is ignored.
        if (view.getId() == charmSwitchHeader.switchButton.getId()) {
            showWaitingDialog();
            getMvpPresenter().requestCharmSwitch(roomInfo.getUid(),CoreManager.getCore(IAuthCore.class).getCurrentUid(),roomInfo.getRoomId());
        }
    }
}
