// Stand-in for NIM UIKit's com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter:
// a list adapter that asks for newer items ("load more") when its last row shows and for older ones
// ("fetch more") when its first row shows, until told the end is reached.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView recyclerView;
    protected final Context mContext;
    protected final int mLayoutResId;
    protected List<T> mData;
    private RequestLoadMoreListener loadMoreListener;
    private RequestFetchMoreListener fetchMoreListener;
    private boolean loadMoreEnable;
    private boolean fetchMoreEnable;
    private boolean loading;
    private boolean fetching;

    public BaseFetchLoadAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this.recyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K holder, T item, int position, boolean isScrolling);

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnable = listener != null;
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        fetchMoreListener = listener;
        fetchMoreEnable = listener != null;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getBottomDataPosition() {
        return mData.size() - 1;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void appendData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    public void appendData(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /** Newer items arrived; more may follow. */
    public void loadMoreComplete(List<T> data) {
        loading = false;
        appendData(data);
    }

    /** The last newer items; no more loading. */
    public void loadMoreEnd(List<T> data, boolean gone) {
        // This stub ignores gone and has no loading or end footer at all. UIKit's adapter shows a
        // load-more end view and hides it when gone is true.
        loading = false;
        loadMoreEnable = false;
        appendData(data);
    }

    /** Older items arrived (put in front); more may follow. */
    public void fetchMoreComplete(List<T> data) {
        fetching = false;
        prepend(data);
    }

    /** The oldest items; no more fetching. */
    public void fetchMoreEnd(List<T> data, boolean gone) {
        fetching = false;
        fetchMoreEnable = false;
        prepend(data);
    }

    private void prepend(List<T> data) {
        mData.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position), position, false);
        if (position == mData.size() - 1 && loadMoreEnable && !loading) {
            loading = true;
            recyclerView.post(() -> loadMoreListener.onLoadMoreRequested());
        }
        if (position == 0 && fetchMoreEnable && !fetching) {
            fetching = true;
            recyclerView.post(() -> fetchMoreListener.onFetchMoreRequested());
        }
    }
}
