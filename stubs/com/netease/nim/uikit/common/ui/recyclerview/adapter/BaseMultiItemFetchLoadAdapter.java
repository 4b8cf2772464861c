// Stand-in for NIM UIKit's com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter:
// each row gets its own item holder (RecyclerViewHolder) of the row's view type, which builds and
// binds the row inside a plain container.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseFetchLoadAdapter<T, K> {
    private final Map<K, RecyclerViewHolder<?, K, T>> itemHolders = new WeakHashMap<>();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, 0, data);
    }

    protected abstract int getViewType(T item);

    protected abstract RecyclerViewHolder<?, K, T> createItemHolder(int viewType);

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        K holder = createBaseViewHolder(frame);
        itemHolders.put(holder, createItemHolder(viewType));
        return holder;
    }

    @Override
    protected void convert(K holder, T item, int position, boolean isScrolling) {
        itemHolders.get(holder).convert(holder, item, position, isScrolling);
    }
}
