/*
 * Shows box luck records in a paged list backed by BoxLuckPresenter, with records pushed over
 * EventBus inserted at the top. onCreate registers on the bus, initViews wires the views, header
 * height and BoxLuckByIndexScrollListener, and initData creates the adapter and asks for page 1.
 * Results come back through requestSuccess and requestFaile. It matches BoxLuckActivity except for
 * its layout, a header at 40% of the screen height and its scroll listener.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.avroom.adapter.BoxLuckAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.lottry.BoxLuckPresenter;
import com.evdeza.xchat_core.lottry.IBoxLuckView;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(BoxLuckPresenter.class)
public class BoxLuckByIndexActivity extends BaseMvpActivity<IBoxLuckView, BoxLuckPresenter> implements IBoxLuckView,
        View.OnClickListener {

    private ImageView bgImage;
    private ImageView closeButton;
    /**
     * goNewText, layoutManager and atTop are package-visible; BoxLuckByIndexScrollListener is
     * given this activity in initViews.
     */
    TextView goNewText;
    private RecyclerView recyclerView;
    private BoxLuckAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Starts at 1 for the first request and is raised by one before each load-more request.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Chooses what a pushed record does: true jumps to the top, false reveals goNewText.
     */
    boolean atTop = true;

    private void initData() {
        adapter = new BoxLuckAdapter(this);
        // Relies on layoutManager from initViews, so onCreate calls initViews first.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(0, DensityUtils.dp2px(10f), false));
        adapter.setEnableLoadMore(true);
        // The cursor is the id of the last record currently in the adapter, or an empty string
        // when the list is empty.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            List<BoxLuckBean> list = adapter.getData();
            String lastId = list.size() > 0 ? list.get(list.size() - 1).id : "";
            getMvpPresenter().requestBoxLuckRecord(lastId, page, pageSize);
        }, recyclerView);
        // Load-more fires when 3 items remain before the end of the list.
        adapter.setPreLoadNumber(3);
        getMvpPresenter().requestBoxLuckRecord("", page, pageSize);
    }

    private void initViews() {
        bgImage = findViewById(R.id.iv_bg);
        closeButton = findViewById(R.id.iv_close);
        StatusBarUtil.fitStatusBar(this, closeButton);
        goNewText = findViewById(R.id.tv_go_new);
        recyclerView = findViewById(R.id.recycler);
        goNewText.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        // Example: a 2000 px tall screen gives an 800 px header (2000 × 0.4).
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.4d);
        bgImage.setLayoutParams(layoutParams);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.addOnScrollListener(new BoxLuckByIndexScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Scrolls back to the newest record and hides the prompt that refreshMsg showed while
            // atTop was false.
            case R.id.tv_go_new: {
                recyclerView.scrollToPosition(0);
                adapter.notifyDataSetChanged();
                goNewText.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_close: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_luck_by_index);
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMsg(AppEventBusBean event) {
        if ("tag_refresh_box_luck_msg_bus_key".equals(event.getKey())) {
            // Events with this key are cast to BoxLuckBean; a null value changes nothing.
            BoxLuckBean bean = (BoxLuckBean) event.getValue();
            if (bean != null) {
                adapter.addData(0, bean);
                if (!atTop) {
                    goNewText.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.scrollToPosition(0);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void requestFaile(int code, String msg) {
        toast(msg);
        // Failure is shown as a toast, and the pending load-more is marked as failed.
        adapter.loadMoreFail();
    }

    @Override
    public void requestSuccess(List<BoxLuckBean> recordList, int pageNum, boolean isFirstPage) {
        adapter.loadMoreComplete();
        // A pageNum of 1 replaces the data; any later page is appended, and only an empty later
        // page calls loadMoreEnd.
        if (pageNum == 1) {
            adapter.setNewData(recordList);
        } else {
            adapter.addData(recordList);
            if (recordList.size() == 0) {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Does nothing for a null context; starts the activity without extras.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, BoxLuckByIndexActivity.class);
            context.startActivity(intent);
        }
    }
}
