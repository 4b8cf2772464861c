/*
 * Shows a three-column grid of nameplate decorations from the bound presenter and keeps exactly
 * one entry marked selected. hideLoadingState binds the views, then showLoadingState builds the
 * grid and adapter and sends a requestHeadWearList call with this fragment's decoration type.
 * Replies come back through requestHeadWearListSuccess or requestHeadWearListFail. A successful
 * load rebuilds items, selects the first entry and reports it with onDecorationSelectedAt; each
 * later tap moves the selection and reports it through onDecorationEquipped.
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
import com.evdeza.papa.market.callback.DecorationListener;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.DecorationByNewAdapter;
import com.evdeza.papa.market.adapter.DecorationItem;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.NameplatePresent;
import com.evdeza.xchat_core.market.view.NameplateView;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(NameplatePresent.class)
public class NameplateFragment extends BaseMvpFragment<NameplateView, NameplatePresent> implements NameplateView {
    /**
     * Passed to every requestHeadWearList call and used as the row type of each DecorationItem;
     * defaults to 5 when the argument is absent.
     */
    private int decorationType;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private TextView errorView, descriptionView;
    private DecorationListener listener;
    private DecorationByNewAdapter adapter;
    /**
     * Position in items of the entry currently flagged isSelected; each successful load sets it
     * back to 0, and a tap uses it to clear the old entry.
     */
    private int selectedPosition = 0;
    private Decoration selectedDecoration = null;
    /**
     * Refilled in place on each successful load; this same list object is handed to the adapter's
     * constructor and to setNewData.
     */
    private List<DecorationItem> items = new ArrayList<>();
    /**
     * When set, show-only decorations are left out and every kept decoration is marked with
     * isSend; it stays false when the one-argument factory is used.
     */
    private boolean isSendDecoration = false;

    public static NameplateFragment newInstance(int decorationType, boolean isSendDecoration) {
        NameplateFragment frag = new NameplateFragment();
        Bundle args = new Bundle();
        args.putInt("decorationType", decorationType);
        args.putBoolean("isSendDecoration", isSendDecoration);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Without the send flag, onArgumentsReady keeps isSendDecoration false.
     */
    public static NameplateFragment newInstance(int decorationType) {
        NameplateFragment frag = new NameplateFragment();
        Bundle args = new Bundle();
        args.putInt("decorationType", decorationType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return com.bytedance.signal.R.layout.decoration_list;
    }

    @Override
    public void hideLoadingState() {
        // These lookups are the only assignments of the view fields, so this must run before
        // showLoadingState, onLoadFailed and the presenter callbacks.
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mView.findViewById(com.bytedance.signal.R.id.decoration_list);
        emptyView = (RelativeLayout) mView.findViewById(com.bytedance.signal.R.id.empty_view);
        descriptionView = (TextView) mView.findViewById(com.bytedance.signal.R.id.description);
        errorView = (TextView) mView.findViewById(com.bytedance.signal.R.id.error_view);
        errorView.setText(com.bytedance.signal.R.string.none_nameplate);
    }

    @Override
    public void onLoadFailed() {
        // A pull-to-refresh sends the same request with the same decoration type.
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().requestHeadWearList(decorationType));
    }


    /**
     * Triggers a fresh request; the success reply resets the selection to the first entry.
     */
    public void notifyDataSetChanged() {
        getMvpPresenter().requestHeadWearList(decorationType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Depends on showLoadingState having created adapter.
        adapter.cancelTimer();
    }

    @Override
    public void requestHeadWearListFail() {
        // Stops the spinner and shows the error text, leaving the existing items and selection in
        // place.
        refreshLayout.setRefreshing(false);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestHeadWearListSuccess(List<Decoration> decorations) {
        refreshLayout.setRefreshing(false);
        // Removes the previous rows so a reload never shows entries twice.
        items.clear();
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (decorations != null && decorations.size() > 0) {
            for (Decoration decoration : decorations) {
                // Example: a send-mode reply of two decorations where the first is show-only keeps
                // one item, and that item takes position 0.
                if (isSendDecoration) {
                    if (decoration.isShowOnly) {
                        continue;
                    }
                }
                decoration.isSend = isSendDecoration;
                items.add(new DecorationItem(decoration, decorationType));
            }
            selectedPosition = 0;
            // Treats the first kept entry as tapped and reports it through onDecorationSelectedAt
            // with the fixed value 3. If filtering removed every entry, nothing is selected and no
            // error text is shown.
            if (items.size() > 0) {//第一个模拟点击
                Decoration decoration = items.get(0).decoration;
                decoration.isSelected = true;
                selectedDecoration = decoration;
                if (listener != null) {
                    listener.onDecorationSelectedAt(decoration, 3);
                }
            }
        } else {
            // A null or empty reply puts the none_nameplate text in the description and shows the
            // error view.
            descriptionView.setText(com.bytedance.signal.R.string.none_nameplate);
            errorView.setVisibility(View.VISIBLE);
        }
        // Runs on every branch, so an empty reply clears the grid as well.
        adapter.setNewData(items);
    }

    public Decoration getSelectedDecoration() {
        return selectedDecoration;
    }


    @Override
    public void showLoadingState() {
        // Checks the count first, so only one spacing decoration is ever added to this view.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacingDecoration(com.evdeza.papa.utils.DensityUtils.dpToPx(8.0F), com.evdeza.papa.utils.DensityUtils.dpToPx(8.0F), false));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(fragmentContext, 3));
        adapter = new DecorationByNewAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already selected entry exits early and sends no second callback.
            if (selectedPosition == position) {
                return;
            }
            //把上次选中的decoration设置为未选中
            DecorationItem decorationItem = (DecorationItem) this.adapter.getItem(selectedPosition);
            decorationItem.decoration.isSelected = false;
            //这次选中的设置为选中
            decorationItem = (DecorationItem) this.adapter.getItem(position);
            selectedDecoration = decorationItem.decoration;
            selectedDecoration.isSelected = true;
            // Notifies the old row before selectedPosition changes; after the change its index
            // would be lost and the row would keep its selected look. Example: with 0 selected, a
            // tap on 5 clears item 0, sets item 5, redraws rows 0 and 5, and stores 5.
            this.adapter.notifyItemChanged(selectedPosition);
            this.adapter.notifyItemChanged(position);
            selectedPosition = position;
            // Reports the choice once the flags and the stored index agree.
            selectDecoration(selectedDecoration);
        });
        // Initial request; the adapter must already exist, because the reply calls setNewData on
        // it.
        getMvpPresenter().requestHeadWearList(decorationType);
    }

    @Override
    protected void onArgumentsReady(Bundle arguments) {
        super.onArgumentsReady(arguments);
        if (arguments != null) {
            decorationType = arguments.getInt("decorationType", 5);
            isSendDecoration = arguments.getBoolean("isSendDecoration", false);
        }
    }

    public void setListener(DecorationListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the decoration and passes it to the listener through onDecorationEquipped.
     */
    private void selectDecoration(Decoration decoration) {
        selectedDecoration = decoration;
        if (listener != null) {
            listener.onDecorationEquipped(selectedDecoration);
        }
    }
}
