/*
 * RecyclerView adapter over a list of GiftInfo, one highlighted by selectIndex. A tap is only
 * reported to the listener with its position; the adapter does not move the selection itself, so
 * the owner calls setSelectIndex and refreshes. setGiftInfoList resets the selection to the first
 * gift and asks the listener to scroll to it. tabType is read at bind time to show or hide the
 * owned count.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.gift.GiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift grid of the chat gift dialog. tabType 1 (bag) also shows how many of each gift are
 * owned. One gift is selected at a time.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Called when the list is replaced, with the position now selected.
         */
        void scrollToGift(int position);
    }

    private final Context context;
    private List<GiftInfo> giftInfoList = new ArrayList<>();
    /**
     * Not checked against the list size; the owner keeps it in range.
     */
    private int selectIndex = 0;
    /**
     * Changing it does not notify, so the new value shows only when rows are bound again.
     */
    private int tabType;
    private OnItemClickListener listener;

    public GiftAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * The list is kept, not copied, so the owner's removals show after notifyDataSetChanged. The
     * first gift becomes the selected one.
     */
    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList == null ? new ArrayList<>() : giftInfoList;
        selectIndex = 0;
        notifyDataSetChanged();
        // Runs after the refresh, and only for a non-empty list.
        if (listener != null && this.giftInfoList.size() > 0) {
            listener.scrollToGift(selectIndex);
        }
    }

    /**
     * The very list the adapter holds, so changes made through it show after a notify.
     */
    public List<GiftInfo> getGiftInfoList() {
        return giftInfoList;
    }

    public void setSelectIndex(int selectIndex) {
        // Does not notify; the caller refreshes so the highlight moves.
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public int getItemCount() {
        return giftInfoList.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        GiftInfo giftInfo = giftInfoList.get(position);
        holder.nameText.setText(giftInfo.getGiftName());
        holder.goldText.setText(giftInfo.getGoldPrice() + "金币");
        ImageLoader.loadOriginal(context, giftInfo.getGiftUrl(), holder.imageView);
        ImageLoader.loadOriginal(context, giftInfo.getTagUrl(), holder.labelImage);
        // The count text is always set but shown only for tabType 1.
        holder.countText.setText("x" + giftInfo.getCount());
        holder.countText.setVisibility(tabType == 1 ? View.VISIBLE : View.GONE);
        // The highlight follows the index, not the gift, so removing an earlier gift moves it to
        // the next gift unless selectIndex is changed.
        holder.itemView.setSelected(position == selectIndex);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position at tap time is passed on, not the one at bind time. It can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView labelImage;
        final TextView nameText;
        final TextView goldText;
        final TextView countText;

        GiftViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gift_image);
            labelImage = itemView.findViewById(R.id.label);
            nameText = itemView.findViewById(R.id.gift_name);
            goldText = itemView.findViewById(R.id.gift_gold);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }
}
