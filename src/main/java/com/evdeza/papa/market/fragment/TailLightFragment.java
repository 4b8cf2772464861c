/*
 * Shows decorations of one type in a three-column grid with one selected item, and in send mode
 * skips show-only entries. hideLoadingState binds the views, showLoadingState builds the grid and
 * its click handling and then asks the presenter for the list, and onLoadFailed adds
 * pull-to-refresh that makes the same request. requestHeadWearListSuccess rebuilds items, selects
 * the first one and reports it to the listener, and later taps move the selection and report it
 * through onDecorationBought. items, selectedPosition and selectedDecoration form shared state
 * that has to stay in step with the adapter.
 */
package com.evdeza.papa.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nim.uikit.R;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.DecorationByNewAdapter;
import com.evdeza.papa.market.adapter.DecorationItem;
import com.evdeza.papa.market.callback.DecorationListener;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.TailLightPresent;
import com.evdeza.xchat_core.market.view.TailLightView;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(TailLightPresent.class)
public class TailLightFragment extends BaseMvpFragment<TailLightView, TailLightPresent> implements TailLightView{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private TextView errorView;
    private TextView descriptionView;

    /**
     * The adapter is built on this list, which is refilled on each successful load.
     */
    private List<DecorationItem> items = new ArrayList<>();
    private DecorationByNewAdapter adapter;
    private int decorationType;
    /**
     * Index in items of the entry whose decoration is flagged selected; reset to 0 on every load.
     */
    private int selectedPosition = 0;
    private Decoration selectedDecoration = null;

    private DecorationListener listener;
    private boolean isSendDecoration;


    /**
     * onArgumentsReady reads these values back; with isSend true the list skips show-only
     * decorations and marks each item as a send item.
     */
    public static TailLightFragment newSendInstance(int headWearType, boolean isSend) {
        TailLightFragment fragment = new TailLightFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("decorationType", headWearType);
        bundle.putBoolean("isSendDecoration", isSend);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without the flag, isSendDecoration stays false.
     */
    public static TailLightFragment newInstanceByType(int headWearType) {
        TailLightFragment fragment = new TailLightFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("decorationType", headWearType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showLoadingState() {
        // Adds the 8dp spacing only once, so calling this again does not stack spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dipToPx(8.0F), DensityUtils.dipToPx(8.0F), false));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(fragmentContext, 3));
        adapter = new DecorationByNewAdapter(items);
        recyclerView.setAdapter(adapter);

        // Tapping the already selected cell does nothing; otherwise the old flag is cleared, the
        // new one set and both cells redrawn before selectedPosition moves, so tapping 2 while 0
        // is selected redraws 0 and 2.
        adapter.setOnItemClickListener((baseAdapter, v, p) -> {
            if (selectedPosition == p) {
                return;
            }
            // Requires selectedPosition to index an item the adapter currently holds.
            DecorationItem formerSelectDecoration = (DecorationItem) adapter.getItem(selectedPosition);
            formerSelectDecoration.decoration.isSelected = false;
            DecorationItem currentSelectDecoration = (DecorationItem) adapter.getItem(p);
            DecorationItem decorationItem = currentSelectDecoration;
            selectedDecoration = decorationItem.decoration;
            selectedDecoration.isSelected = true;
            adapter.notifyItemChanged(selectedPosition);
            adapter.notifyItemChanged(p);
            selectedPosition = p;
            selectDecoration(selectedDecoration);
        });
        getMvpPresenter().requestHeadWearList(decorationType);
    }

    @Override
    public void hideLoadingState() {
        // Binds the views that showLoadingState and the result callbacks dereference, so it must
        // run before them.
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(com.bytedance.signal.R.id.decoration_list);
        emptyView = mView.findViewById(com.bytedance.signal.R.id.empty_view);
        descriptionView = mView.findViewById(com.bytedance.signal.R.id.description);
        errorView = mView.findViewById(com.bytedance.signal.R.id.error_view);
        errorView.setText(com.bytedance.signal.R.string.none_tail_light);
    }



    @Override
    public void onLoadFailed() {
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().requestHeadWearList(decorationType));
    }

    @Override
    public int getLayoutId() {
        return com.bytedance.signal.R.layout.decoration_list;
    }

    /**
     * Only requests the list again; the adapter is updated when requestHeadWearListSuccess runs.
     */
    public void notifyDataSetChanged() {
        getMvpPresenter().requestHeadWearList(decorationType);
    }

    @Override
    protected void onArgumentsReady(Bundle arguments) {
        super.onArgumentsReady(arguments);
        if (null != arguments) {
            // A missing type defaults to 5, and send mode defaults to false.
            decorationType = arguments.getInt("decorationType", 5);
            isSendDecoration = arguments.getBoolean("isSendDecoration", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's timer; adapter is created in showLoadingState, so that has to have
        // run.
        adapter.cancelTimer();
    }

    /**
     * 获取头饰列表失败
     */
    @Override
    public void requestHeadWearListFail() {
        refreshLayout.setRefreshing(false);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取头饰列表成功
     */
    @Override
    public void requestHeadWearListSuccess(List<Decoration> decorations) {
        refreshLayout.setRefreshing(false);
        items.clear();
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // A null or empty result shows the error view with the no-tail-light text, and the adapter
        // still receives the cleared list.
        if (null != decorations && decorations.size() > 0) {
            for (Decoration decoration : decorations) {
                // In send mode show-only decorations are skipped, so items can be shorter than
                // decorations or even empty.
                if (isSendDecoration) {
                    if (decoration.isShowOnly) {
                        continue;
                    }
                }
                decoration.isSend = isSendDecoration;
                items.add(new DecorationItem(decoration, decorationType));
            }
            selectedPosition = 0;
            // When every decoration was skipped, nothing is flagged and selectedDecoration keeps
            // its earlier value.
            if (items.size() > 0) {
                DecorationItem headWearItem = items.get(selectedPosition);
                headWearItem.decoration.isSelected = true;
                selectedDecoration = headWearItem.decoration;
                if (listener != null) {
                    // The load-time default goes through onDecorationSelectedAt, while taps go
                    // through onDecorationBought.
                    listener.onDecorationSelectedAt(selectedDecoration, 2);
                }
            }
        } else {
            descriptionView.setText(com.bytedance.signal.R.string.none_tail_light);
            errorView.setVisibility(View.VISIBLE);
        }
        // Runs on both branches, so the grid always shows the rebuilt items.
        adapter.setNewData(items);
    }

    /**
     * Null until a load or a tap has selected a decoration.
     */
    public Decoration getSelectedDecoration() {
        return selectedDecoration;
    }

    public void setListener(DecorationListener listener) {
        this.listener = listener;
    }

    /**
     * Reached only from taps; stores the choice and forwards it to the listener if one is set.
     */
    private void selectDecoration(Decoration selectedDecoration) {
        this.selectedDecoration = selectedDecoration;
        if (listener != null) {
            listener.onDecorationBought(selectedDecoration);
        }
    }

}
