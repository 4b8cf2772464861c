/*
 * Wraps a subclass's item list and, while more data is loading, adds one extra row at the end that
 * shows a loading layout. setLoading switches the state and refreshes the list. getItemCount and
 * getItemViewType then report the extra last position. onCreateViewHolder and onBindViewHolder
 * send that position to LoadingViewHolder and every other position to createItemHolder and
 * bindItemHolder. In a staggered grid the loading row is set to span the full width, and a
 * GridLayoutManager gets a LoadingSpanSizeLookup.
 */
package com.evdeza.papa.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.signal.R;

import java.util.List;

public abstract class LoadingAdapter<B> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses only ever receive TYPE_NORMAL as viewType, since getItemViewType returns no other
     * type.
     */
    private static final int TYPE_LOADING = 10000;
    private static final int TYPE_NORMAL = 10001;
    private static final int STATE_LOADING = 10;
    private static final int STATE_HAS_LOADED = 11;
    private List<B> items;
    private int loadMoreState = STATE_HAS_LOADED;

    public LoadingAdapter(List<B> items) {
        this.items = items;
    }

    /**
     * Shows the loading row after the items while more are loading, and hides it again.
     */
    public void setLoading(boolean loading) {
        loadMoreState = loading ? STATE_LOADING : STATE_HAS_LOADED;
        // Refreshes the whole list because the row count changes by one.
        notifyDataSetChanged();
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Lets LoadingSpanSizeLookup reach the private position check.
    static boolean isLoadMoreItem(LoadingAdapter adapter, int position) {
        return adapter.isLoadMorePosition(position);
    }

    /**
     * Called only after isFullSpanHolder has confirmed the params are staggered-grid params, so
     * the cast holds.
     */
    private void setFullSpanIfLoading(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list gives 0 rows, with no loading row either; 5 items while loading give 6 rows,
        // with position 5 as the loading row.
        if (items != null) {
            count += items.size();
            count += loadMoreState == STATE_LOADING ? 1 : 0;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 && loadMoreState == STATE_LOADING ? TYPE_LOADING : TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Only the manager present at attach time is checked, so a GridLayoutManager set
            // afterwards gets no lookup.
            gridLayoutManager.setSpanSizeLookup(new LoadingSpanSizeLookup(this, gridLayoutManager));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row needs no data; every other position indexes items directly because the
        // extra row is always last.
        if (holder instanceof LoadingViewHolder) {
            return;
        }

        bindItemHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            //loading
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_more_layout, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return createItemHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (isFullSpanHolder(holder)) {
            // Uses the layout position, which can differ from the adapter position while changes
            // are pending.
            setFullSpanIfLoading(holder, holder.getLayoutPosition());
        }
    }

    //子类创建view回调
    protected abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    //子类绑定数据回调
    protected abstract void bindItemHolder(RecyclerView.ViewHolder holder, int position);

    private boolean isLoadMorePosition(int position) {
        return loadMoreState == STATE_LOADING && position == getItemCount() - 1;
    }

    private boolean isFullSpanHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) return false;
        return true;
    }

}
