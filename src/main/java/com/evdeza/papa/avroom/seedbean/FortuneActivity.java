/*
 * Shows a chart of yesterday's and today's counts per serial number as the list header, above a
 * paged list of today's king records. initData wires the adapter and the load-more listener, then
 * asks FortunePresenter for both data sets, which come back through the FortuneIView callbacks.
 * page tracks the last requested page of 20 rows. Load-more increments it, a failed later page
 * rolls it back, and a short page ends loading. start and finish add the open and close
 * animations.
 */
package com.evdeza.papa.avroom.seedbean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.avroom.seedbean.adapter.FortuneAdapter;
import com.evdeza.papa.avroom.widget.FortuneChartView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.room.bean.Fortune;
import com.evdeza.xchat_core.room.bean.FortuneRecord;
import com.evdeza.xchat_core.room.presenter.FortunePresenter;
import com.evdeza.xchat_core.room.view.FortuneIView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;

@PresenterBinding(FortunePresenter.class)
public class FortuneActivity extends BaseMvpActivity<FortuneIView, FortunePresenter>
        implements FortuneIView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private FortuneAdapter adapter;
    /**
     * The last page requested from requestTodayKings. It starts at 1 and changes only in
     * onLoadMoreRequested and requestKingListFail.
     */
    private int page = 1;
    private List<FortuneRecord> records = new ArrayList<>();

    private FortuneChartView chartView;
    private List<PointValue> yesterdayPoints = new ArrayList<>();
    private List<PointValue> todayPoints = new ArrayList<>();
    private List<AxisValue> xAxisValues = new ArrayList<>();
    private List<AxisValue> yAxisValues = new ArrayList<>();

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    public static void start(Activity context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, FortuneActivity.class);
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
        setContentView(R.layout.activity_fortune);
        initViews();
        initData();
    }

    private void initViews() {
        // The chart is built in code rather than found in the layout, and initData makes it the
        // adapter's header.
        chartView = new FortuneChartView(this);
        recyclerView = findViewById(R.id.recycler);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.outside).setOnClickListener(this);
    }

    private void initData() {
        adapter = new FortuneAdapter(records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.addHeaderView(chartView);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);

        getPresenter().requestFortunes();
        // The page size of 20 here and in onLoadMoreRequested must match the 20-row threshold in
        // requestKingListSuccess that ends loading.
        getPresenter().requestTodayKings(1, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.outside: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getPresenter().requestTodayKings(page, 20);
    }

    @Override
    public void requestFortuneListFail(String error) {
        toast(error);
    }

    @Override
    public void requestFortuneListSuccess(List<Fortune> fortunes) {
        // max holds the larger of the two counts over all entries. It starts at 0, so it is never
        // negative.
        int max = 0; // 最大值
        if (fortunes != null && fortunes.size() > 0) {
            for (int i = 0; i < fortunes.size(); i++) {
                Fortune fortune = fortunes.get(i);
                xAxisValues.add(new AxisValue(i).setLabel(fortune.serialNum));
                yesterdayPoints.add(new PointValue(i, fortune.yesterdayCount));
                todayPoints.add(new PointValue(i, fortune.todayCount));
                max = Math.max(max, fortune.todayCount > fortune.yesterdayCount ? fortune.todayCount : fortune.yesterdayCount);
            }
        }

        // Raises the top of the y axis to a multiple of 50 above max. For example, max 37 gives
        // 40, and 40 / 5 = 8 rounds up to 10, times 5 = 50. That makes the step 10 and the labels
        // 50, 40, 30, 20, 10, 0. Even max 0 yields 50, so step is never zero and the loop ends.
        int yMax = roundUpToTen(roundUpToTen(max) / 5) * 5;
        int step = yMax / 5;
        for (int i = yMax; i >= 0; i -= step) {
            yAxisValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
        }

        chartView.setAxisXValues(xAxisValues);
        chartView.setAxisYValues(yAxisValues, yMax);
        chartView.setFirstLineData(yesterdayPoints);
        chartView.setSecondLineData(todayPoints);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestKingListSuccess(List<FortuneRecord> fortuneRecords) {
        // Page 1 replaces the records. Later pages are appended and the load-more is marked
        // complete.
        if (page == 1) {
            records.clear();
            if (fortuneRecords != null && fortuneRecords.size() > 0) {
                records.addAll(fortuneRecords);
            }
        } else {
            if (fortuneRecords != null && fortuneRecords.size() > 0) {
                records.addAll(fortuneRecords);
            }
            adapter.loadMoreComplete();
        }
        adapter.setNewData(records);
        // Fewer than 20 rows, or none at all, means there is no further page, so load-more stops.
        if (fortuneRecords == null || fortuneRecords.size() < 20) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void requestKingListFail(String error) {
        // Only a failed later page is undone, so the next load-more retries the same page. A
        // failed first load changes nothing on screen.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Adds 10 minus the remainder, giving the next multiple of 10 strictly above a non-negative
     * input. For example, 37 gives 40 and 40 gives 50.
     */
    private int roundUpToTen(int number) {
        return (10 - number % 10) + number;
    }
}
