/*
 * Exposes the prize grid and its refresh layout, and holds the presenter and click listener that
 * the implementing class reads when it rebinds. The grid and spinner follow the presenter's
 * observable fields, so replacing the presenter re-points them at the new one's fields.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.papa.base.BoxPrizeViewModel;

/**
 * Views of the prize pool page: the prize grid and its pull-to-refresh layout, plus the presenter
 * whose observable list state they show and the click listener of the close button.
 */
public abstract class ActivityBoxPrizeBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView prizeList;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * May be null. The implementing class then shows no spinner and passes null list inputs.
     */
    @Bindable
    protected BoxPrizeViewModel mPresenter;
    protected ActivityBoxPrizeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView prizeList, SwipeRefreshLayout refreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.prizeList = prizeList;
        this.refreshLayout = refreshLayout;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    public abstract void setPresenter(@Nullable BoxPrizeViewModel presenter);
}
