/*
 * Lists the user's past lottery entries and shows their pod count. onCreate calls initViews, which
 * wires the close areas and pull-to-refresh, then initData, which sets up MyBeanAdapter and asks
 * MyBeansPresenter for the entry list and the pod info. Both results come back through the
 * IMyBeansView callbacks. A refresh re-requests only the entry list, and the list callbacks switch
 * between the record layout and the empty view.
 */
package com.evdeza.papa.avroom.seedbean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.seedbean.adapter.MyBeanAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.room.bean.Lottery;
import com.evdeza.xchat_core.room.presenter.MyBeansPresenter;
import com.evdeza.xchat_core.room.view.IMyBeansView;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(MyBeansPresenter.class)
public class MyBeansActivity extends BaseMvpActivity<IMyBeansView, MyBeansPresenter>
        implements IMyBeansView {

    private RecyclerView recyclerView;
    private MyBeanAdapter adapter;
    private List<Lottery> lotteries = new ArrayList<>();
    private TextView podNumberView;
    private TextView emptyView;
    private RelativeLayout recordLayout;
    private SwipeRefreshLayout refreshLayout;
    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    /**
     * The open animation is applied right after starting, and finish applies the matching close
     * animation.
     */
    public static void start(@NonNull Activity context) {
        Intent intent = new Intent(context, MyBeansActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.seedbean_activity_open, 0);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.seedbean_activity_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_beans);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.cancel).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.outside).setOnClickListener(v ->{
            finish();
        });
        recyclerView = findViewById(R.id.recycler);
        podNumberView = findViewById(R.id.pod_number);
        emptyView = findViewById(R.id.empty_view);
        recordLayout = findViewById(R.id.layout_record);
        // The swipe-refresh id comes from the uikit library's R class, not this app's.
        refreshLayout = findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(() ->{
            getPresenter().requestMyBeansList();
        });
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new MyBeanAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        getPresenter().requestMyBeansList();
        getPresenter().requestPodsInfo();
    }

    @Override
    public void requestMyBeansFail(String error) {
        // Both list callbacks stop the refresh spinner first, so it ends whichever way the reply
        // goes.
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    @Override
    public void requestMyBeansSuccess(List<Lottery> lotteries) {
        refreshLayout.setRefreshing(false);
        // this.lotteries keeps its own copy, but the adapter is handed the callback's list
        // directly.
        this.lotteries.clear();
        if (lotteries != null && lotteries.size() > 0) {
            this.lotteries.addAll(lotteries);
            adapter.setLotteries(lotteries);
            recordLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recordLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestPodInfoSuccess(PodInfo podInfo) {
        // Prefixing an empty string turns the numeric podNum into text for setText.
        podNumberView.setText("" + podInfo.podNum);
    }

    @Override
    public void requestPodInfoFail(String error) {
        // Only the pod request shows its error to the user. A failed list request just shows the
        // empty view.
        toast(error);
    }
}
