/*
 * Base screen for paged bill lists. onCreate sets the layout from getLayoutId, then finds the list
 * and swipe views, wires pull-to-refresh, and finally calls the initData hook, where subclasses
 * build their adapter and start the first request. Subclasses implement loadData to request the
 * page held in page, using the fixed timestamp. The shared fields page and billItems let each
 * subclass callback decide whether to replace or append rows.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.jzxiang.pickerview.TimePickerDialog;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.bills.BillPresenter;
import com.evdeza.xchat_core.bills.IBillView;
import com.evdeza.xchat_core.bills.bean.BillItemEntity;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(BillPresenter.class)
public abstract class BillBaseActivity extends BaseMvpActivity<IBillView, BillPresenter> implements IBillView {
    protected BillBaseActivity activity;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number. Load-more raises it and a failed load-more lowers it. Refresh and
     * reload reset it to 1, and the callbacks read it to choose between replacing and appending.
     */
    protected int page = 1;
    /**
     * Set once when the activity is built and then passed unchanged with every page request.
     */
    protected long timestamp = System.currentTimeMillis();
    /**
     * Backing list handed to each subclass adapter; page 1 responses clear it in place rather than
     * replacing it.
     */
    protected List<BillItemEntity> billItems = new ArrayList<>();
    protected TimePickerDialog.Builder timePickerDialogListener;


    @Override
    public View.OnClickListener getLoadListener() {
        // Retry from the status view starts again from page 1 behind the loading view.
        return view -> {
            page = 1;
            showLoading();
            loadData();
        };
    }

    @Override
    public void onLoadNobleRecordSuccess(NobleBillListInfo nobleBillListInfo){}

    @Override
    public void onLoadNobleRecordFail(){}

    protected void initViews(){
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.netease.nim.uikit.R.id.swipe_refresh);


    }

    /**
     * Pull-to-refresh resets to page 1 but skips showLoading, so old rows stay visible until the
     * response replaces them.
     */
    protected void initRefresh(){
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadData();
        });
    }

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity = this;

        // Views must be found before initRefresh and initData use recyclerView and
        // swipeRefreshLayout.
        initViews();
        initRefresh();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timePickerDialogListener != null) {
            timePickerDialogListener.setCallBack(null);
            throw null;
        }
    }

    protected void initData(){

    }

    protected int getLayoutId(){
        return R.layout.activity_bills;
    }

    @Override
    public void showNetworkErr() {
        // Stops the refresh spinner so a failed pull does not leave it running behind the error
        // view.
        swipeRefreshLayout.setRefreshing(false);
        super.showNetworkErr();
    }
}
