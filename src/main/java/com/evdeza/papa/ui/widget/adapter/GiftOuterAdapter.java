/*
 * Pages gift groups: each outer item is one group shown in its own four-column grid backed by a
 * new GiftPkAdapter. The selection is a group index plus a gift index. The page at selectedGroup
 * gets selectedGift highlighted. An inner click reports the pair to the listener and records it as
 * the new selection.
 */
package com.evdeza.papa.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.xchat_core.gift.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftOuterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<List<GiftInfo>> groups = new ArrayList<>();
    private OnGiftSelectedListener listener;
    private Context context;

    /**
     * Gift type handed to every inner adapter; it decides which name, image and extra line each
     * cell shows.
     */
    private int selectedType;
    private int selectedGroup;
    private int selectedGift;

    public GiftOuterAdapter(Context context) {
        this.context = context;
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify; the values take effect the next time a page is bound.
     */
    public void setSelection(int giftType, int selectedGroup, int selectedGift) {
        selectedType = giftType;
        this.selectedGroup = selectedGroup;
        this.selectedGift = selectedGift;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GiftListViewHolder groupViewHolder = (GiftListViewHolder) holder;
        // A fresh inner adapter and layout manager on every bind keep a recycled holder from
        // showing the state of a previously bound group.
        GiftPkAdapter adapter = new GiftPkAdapter(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);

        adapter.setOnGiftClickListener((type, index) -> {
            if (listener != null) {
                listener.onGiftSelected(position, index);
            }
            // Recorded so that rebinding this page restores the highlight; no page is rebound
            // here, so other pages keep their current cells.
            selectedGroup = position;
            selectedGift = index;
        });
        adapter.setType(selectedType);
        adapter.setGifts(groups.get(position));
        // Pages other than the selected group keep the inner default of -1 and show nothing
        // highlighted.
        if (position == selectedGroup) {
            adapter.setSelectedIndex(selectedGift);
        }
        groupViewHolder.recyclerView.setLayoutManager(layoutManager);
        groupViewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_recycler_view, parent, false);
        return new GiftListViewHolder(view);
    }

    /**
     * Copies the groups into this adapter's own list; null or empty input clears the pages.
     */
    public void setGroups(@Nullable List<List<GiftInfo>> groups) {
        this.groups.clear();
        if (groups != null && groups.size() > 0) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class GiftListViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;

        GiftListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(int group, int gift);
    }
}
