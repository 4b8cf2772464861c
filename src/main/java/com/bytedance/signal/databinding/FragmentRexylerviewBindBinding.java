/*
 * Holds the RecyclerView and SwipeRefreshLayout of a refreshable list layout and the
 * BoxPrizeViewModel it binds. FragmentRexylerviewBindBindingImpl passes the views to the
 * constructor and assigns the model.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.papa.base.BoxPrizeViewModel;

public abstract class FragmentRexylerviewBindBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Assigned by the subclass's setViewModel just before it requests a rebind; it starts null.
     */
    @Bindable
    protected BoxPrizeViewModel mViewModel;
    protected FragmentRexylerviewBindBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, SwipeRefreshLayout refreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
