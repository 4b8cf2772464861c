/*
 * Shows the platform notice list. The title and avatar URL come from intent extras, and a vertical
 * RecyclerView is filled by PlatformMsgAdapter with messages requested from the presenter bound
 * through PresenterBinding. onCreate must run initViews before initData, because initData uses the
 * list view and the avatar URL that initViews sets. The presenter answers through requestSuccess,
 * which fills the list, or through requestFaile, which shows its message as a toast.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.im.custom.bean.PlatformMsgBean;
import com.evdeza.xchat_core.im.presenter.PlatformPresenter;
import com.evdeza.xchat_core.im.view.PlatformView;

import java.util.List;

@PresenterBinding(PlatformPresenter.class)
public class PlatformMsgActivity extends BaseMvpActivity<PlatformView, PlatformPresenter>
        implements PlatformView, View.OnClickListener {

    private String title;
    private String avatarUrl;

    private ImageView backButton;

    private TextView titleView;

    private RecyclerView messageList;

    private PlatformMsgAdapter adapter;

    private void initData() {
        adapter = new PlatformMsgAdapter(avatarUrl);
        messageList.setAdapter(adapter);
        // The loading state is shown before the request, and both presenter callbacks call
        // dismissDialog.
        showPageLoading();
        getMvpPresenter().requestPlatformMsg();
    }

    private void initViews() {
        title = getIntent().getStringExtra("bundle_key_title");
        avatarUrl = getIntent().getStringExtra("bundle_key_avatar_url");
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        messageList = findViewById(R.id.recyclerView);
        backButton.setOnClickListener(this);
        messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A missing or empty title extra falls back to a fixed platform notice title.
        titleView.setText(TextUtils.isEmpty(title) ? "平台通知" : title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platfrom_msg);
        initViews();
        initData();
    }

    @Override
    public void requestFaile(int accountError, String message) {
        dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void requestSuccess(List<PlatformMsgBean> list) {
        dismissDialog();
        // Replaces the whole list with the returned messages rather than appending to it.
        adapter.setNewData(list);
    }
}
