/*
 * Declares the views of a refreshable list layout: an empty-state FrameLayout, a RecyclerView and
 * a SwipeRefreshLayout. It also declares the BoxPrizeViewModel variable; the Impl subclass
 * supplies the views through the constructor and implements setViewModel.
 */
package com.bytedance.signal.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.papa.base.BoxPrizeViewModel;

public abstract class FragmentRecyclerViewBindNoBgBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout emptyContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @Bindable
    protected BoxPrizeViewModel mViewModel;
    protected FragmentRecyclerViewBindNoBgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout emptyContainer, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyContainer = emptyContainer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
    /**
     * Implementations must store the model, mark it dirty and request a rebind; null is allowed.
     */
    public abstract void setViewModel(@Nullable BoxPrizeViewModel ViewModel);
}
