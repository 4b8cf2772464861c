/*
 * Shows pod gifts in a four-column grid, keeps one gift marked as selected and reports each
 * selection to an optional PodGiftListener. hideLoadingState binds the views from mView,
 * onLoadFailed then wires pull-to-refresh and the adapter, and showLoadingState asks the presenter
 * for the list. requestGiftListSuccess and requestGiftListFail handle the presenter's answer. The
 * gifts list is what click positions are looked up in, so it has to hold the same items the
 * adapter shows.
 */
package com.evdeza.papa.market.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.R;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.PodGiftAdapter;
import com.evdeza.papa.market.callback.PodGiftListener;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.evdeza.xchat_core.market.presenter.PodGiftPresent;
import com.evdeza.xchat_core.market.view.PodGiftView;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(PodGiftPresent.class)
public class PodGiftFragment extends BaseMvpFragment<PodGiftView, PodGiftPresent>
        implements PodGiftView, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private TextView errorView;
    private TextView descriptionView;

    /**
     * Cleared and refilled on every successful load, so click positions index into the items
     * currently shown.
     */
    private List<PodGift> gifts = new ArrayList<>();
    private PodGiftAdapter adapter;
    /**
     * Null-checked before each use, so a selection still updates the adapter when no listener is
     * present.
     */
    private PodGiftListener selectListener;

    @Override
    public void showLoadingState() {
        getMvpPresenter().requestPodGiftList();
    }

    @Override
    public void hideLoadingState() {
        // Binds every view that onLoadFailed and the result callbacks dereference; those would
        // throw NullPointerException if they ran before this.
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(com.bytedance.signal.R.id.decoration_list);
        emptyView = mView.findViewById(com.bytedance.signal.R.id.empty_view);
        errorView = mView.findViewById(com.bytedance.signal.R.id.error_view);
        descriptionView = mView.findViewById(com.bytedance.signal.R.id.description);
        errorView.setText(com.bytedance.signal.R.string.none_pod_gift);
        descriptionView.setText(com.bytedance.signal.R.string.none_pod_gift);
    }

    @Override
    public void onLoadFailed() {
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().requestPodGiftList());
        recyclerView.setLayoutManager(new GridLayoutManager(fragmentContext, 4));
        adapter = new PodGiftAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions outside gifts: with 3 gifts, a click reported at position 3 does
        // nothing.
        if (gifts.size() > position) {
            this.adapter.setSelectedGift(gifts.get(position));
            if (selectListener != null) {
                selectListener.onPodGiftSelected(gifts.get(position));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.bytedance.signal.R.layout.decoration_list;
    }

    /**
     * 获取礼物列表失败
     */
    @Override
    public void requestGiftListFail() {
        refreshLayout.setRefreshing(false);
        errorView.setVisibility(View.VISIBLE);
        // Passing null clears the items the adapter displays.
        adapter.setNewData(null);
    }

    /**
     * 获取礼物列表成功
     */
    @Override
    public void requestGiftListSuccess(List<PodGift> newGifts) {
        refreshLayout.setRefreshing(false);
        gifts.clear();
        // Null and empty results both take the else branch and show the empty view.
        if (newGifts != null && newGifts.size() > 0) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            gifts.addAll(newGifts);
            adapter.setNewData(gifts);
            // The first gift becomes the default selection on every successful load, so a refresh
            // resets any earlier choice; with 5 gifts, index 0 is marked and reported.
            adapter.setSelectedGift(gifts.get(0));
            if (selectListener != null) {
                selectListener.onPodGiftSelected(gifts.get(0));
            }
        } else {
            adapter.setNewData(null);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
