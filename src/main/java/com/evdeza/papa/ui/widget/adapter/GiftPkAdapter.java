/*
 * Binds one group of gifts into grid cells. The type set by the caller picks which name and image
 * each cell shows and whether a count or bean line appears. selectedIndex marks one cell through
 * the item view's selected state. A click reports the type and position but does not change the
 * selection; the caller sets it with setSelectedIndex.
 */
package com.evdeza.papa.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_framework.util.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

public class GiftPkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GiftInfo> gifts = new ArrayList<>();
    private Context context;
    private OnGiftClickListener clickListener;
    /**
     * Type 2 shows box name and box background; type 1 adds the count line; type 3 adds the bean
     * line; other values show the plain gift name and image with neither line.
     */
    private int type;
    /**
     * -1 means no cell is highlighted, because no position matches it.
     */
    private int selectedIndex = -1;

    public GiftPkAdapter(Context context) {
        this.context = context;
    }

    public void setOnGiftClickListener(OnGiftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        final GiftInfo giftInfo = gifts.get(position);
        viewHolder.nameText.setText(type == 2 ? giftInfo.getGiftBoxName() : giftInfo.getGiftName());
        // Price followed by one of two suffixes: gift type 4 gets one, every other gift type the
        // other; e.g. a price of 100 gives "100" plus the suffix.
        viewHolder.goldText.setText(new StringBuilder().append(giftInfo.getGoldPrice()).append(giftInfo.getGiftType() == 4 ? "豆荚" : "金币").toString());
        // Images are loaded with the application context from BasicConfig rather than the
        // adapter's context.
        ImageLoader.loadOriginal(BasicConfig.INSTANCE.getAppContext(), type == 2 ? giftInfo.getGiftBoxBgUrl() : giftInfo.getGiftUrl(), viewHolder.imageView);
        ImageLoader.loadOriginal(BasicConfig.INSTANCE.getAppContext(), giftInfo.getTagUrl(), viewHolder.labelImage);

        boolean selected = position == selectedIndex;
        // Setting the selected state lets the item layout's state-dependent drawables show the
        // highlight.
        viewHolder.itemView.setSelected(selected);
        viewHolder.countText.setText("x" + giftInfo.getCount());
        viewHolder.countText.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        viewHolder.beanText.setText("x" + giftInfo.getMagicBeanNum());
        viewHolder.beanLayout.setVisibility(type == 3 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onGiftClick(type, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift, parent, false);
        return new GiftViewHolder(view);
    }

    /**
     * Does not notify; GiftOuterAdapter calls it before setGifts, whose notify redraws with the
     * new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies the gifts into this adapter's own list; null or empty input leaves the grid empty.
     */
    public void setGifts(List<GiftInfo> gifts) {
        this.gifts.clear();
        if (gifts != null && gifts.size() > 0) {
            this.gifts.addAll(gifts);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView labelImage;
        private TextView goldText;
        private TextView nameText;
        private TextView countText;
        private TextView beanText;
        private final RelativeLayout beanLayout;

        GiftViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.gift_image);
            labelImage = (ImageView) itemView.findViewById(R.id.label);
            goldText = (TextView) itemView.findViewById(R.id.gift_gold);
            nameText = (TextView) itemView.findViewById(R.id.gift_name);
            countText = itemView.findViewById(R.id.tv_count);
            beanText = itemView.findViewById(R.id.bean_number);
            beanLayout = itemView.findViewById(R.id.magic_bean_layout);
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(int type, int position);
    }
}
