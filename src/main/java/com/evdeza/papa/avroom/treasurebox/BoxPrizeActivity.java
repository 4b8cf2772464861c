/*
 * Shows the prize pool for the box type passed in the launching intent as a four-column grid.
 * initViews builds a PrizeListPresenter around the binding, attaches a BaseAdapter and the
 * pull-to-refresh listener, then runs one load. Every refresh repeats the same load. After each
 * load ends, whether it succeeds or fails, the empty-state view is shown or hidden from the
 * adapter's item count. The screen also closes when the close button or outside area is tapped, or
 * when the chat-room event stream emits code 2.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivityBoxPrizeBinding;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.bindadapter.BaseAdapter;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

//奖池列表
@ModuleId(R.layout.activity_box_prize)
public class BoxPrizeActivity extends BaseBindingActivity<ActivityBoxPrizeBinding>
    implements SwipeRefreshLayout.OnRefreshListener {

    private PrizeListPresenter presenter;
    private BaseAdapter<PrizeInfo> adapter;

    /**
     * The type travels under the "type" extra, and initViews reads it back with 0 as the default.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BoxPrizeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void initViews() {

        int type = getIntent().getIntExtra("type", 0);
        // The presenter gets the whole binding, and the layout's presenter variable is set to it,
        // so the layout can call it directly.
        presenter = new PrizeListPresenter(binding, type);
        binding.setPresenter(presenter);
        adapter = new BaseAdapter<>(R.layout.list_item_price, 3);
        // Four columns with 12dp spacing from the decoration on the next line.
        binding.prizeList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.prizeList.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(12.0F), 0, false));
        binding.prizeList.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this);
        // The initial load and onRefresh pass the same flag, so a pull-to-refresh reloads exactly
        // what the screen first showed.
        loadPrizes(false);
        binding.setClickListener(this);

        // Bound to the lifecycle, so this subscription ends when the activity is destroyed and
        // cannot call finish afterwards.
        IMNetEaseManager.get().getChatRoomEventObservable()
            .compose(bindToLifecycle())
            .filter(event -> event.getEvent() == 2)
            .subscribe(s -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
            case R.id.layout_outside:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadPrizes(false);
    }

    /**
     * The reverse flag is handed to the presenter unchanged. Both the initial load and refresh
     * pass false.
     */
    private void loadPrizes(boolean reverse) {
        presenter.loadData(reverse).compose(bindToLifecycle())
            .doFinally(() -> {
                // Runs in doFinally, so the empty view is also decided after an error. An error
                // with no prior items shows "no data".
                if (adapter.getItemCount() == 0) {
                    showNoData();
                } else {
                    hideStatus();
                }
            }).subscribe();
    }
}
