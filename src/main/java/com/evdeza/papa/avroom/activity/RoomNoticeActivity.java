/*
 * Lets the user edit a room's notice text. The screen is launched through start() with a RoomInfo
 * extra, and its homeowner text fills the edit box. The bound RoomNoticePresenter reports the save
 * outcome through settingNoticeSuccess or settingNoticeFaile. On success the screen closes its
 * dialog and broadcasts the notice on EventBus before finishing.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.RoomNoticePresenter;
import com.evdeza.xchat_core.room.view.IRoomNoticeView;

import org.greenrobot.eventbus.EventBus;

@PresenterBinding(RoomNoticePresenter.class)
public class RoomNoticeActivity extends BaseMvpActivity<IRoomNoticeView, RoomNoticePresenter> implements IRoomNoticeView {
    /**
     * Starts empty and is replaced by roomInfo.homeowner only when a RoomInfo extra is present.
     */
    String notice="";
    RoomInfo roomInfo;
    EditText noticeEdit;
    TextView fontNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_notice);
        initTitleBar("房间公告设置");
        // initViews must come first, because initData writes into noticeEdit, which initViews
        // looks up.
        initViews();
        initData();
    }

    private void initViews() {
        if (titleBar!= null) {
            titleBar.addAction(new RoomNoticeSaveAction(this,"完成"));
        }
        noticeEdit=findViewById(R.id.et_notice);
        fontNumView=findViewById(R.id.tv_fontNum);
        noticeEdit.addTextChangedListener(new RoomNoticeTextWatcher(this));
    }

    private void initData() {
        // The key must match the one start() puts into the bundle; otherwise roomInfo is null and
        // the edit box stays empty.
        roomInfo = getIntent().getParcelableExtra("bundle_key_room_info");
        if (roomInfo!=null) {
            notice=roomInfo.homeowner;
            noticeEdit.setText(notice);
        }
    }

    @Override
    public void settingNoticeFaile(String message) {
        dismissDialog();
        toast(message);
    }

    @Override
    public void settingNoticeSuccess(String message) {
        dismissDialog();
        // RoomSettingActivity.roomSetttingNoticeSuccess listens for this key and copies the value
        // into its own RoomInfo.homeowner.
        EventBus.getDefault().post(new AppEventBusBean("tag_open_room_setting_notice_bus_key",notice));
        toast(message);
        finish();
    }

    public static void start(Context context, RoomInfo roomInfo) {
        // A null context returns quietly and launches nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RoomNoticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_room_info",roomInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
