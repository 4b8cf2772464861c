/*
 * Fills a recycler list with gift entries, one row per gift, each showing the gift's picture, its
 * name and how many were received. setData replaces the whole backing list and redraws every row.
 * A row is inflated once in onCreateViewHolder, where its holder also sets the text color given to
 * the adapter's constructor; binding then only changes the row's content. Pictures load through
 * ImageLoader using the context stored at construction.
 */
package com.evdeza.papa.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.GiftWallInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallHolder> {

    private List<GiftWallInfo> photos = new ArrayList<>();
    private Context context;
    private int textColor;

    public GiftWallAdapter(Context context, int textColor) {
        this.context = context;
        this.textColor = textColor;
    }

    /**
     * Copies the given list's elements into the adapter's own list, so later changes to the
     * caller's list don't show until setData is called again; a null list makes addAll throw.
     */
    public void setData(List<GiftWallInfo> list) {
        photos.clear();
        photos.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public GiftWallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_wall_info, parent, false);
        return new GiftWallHolder(root, textColor);
    }

    @Override
    public void onBindViewHolder(GiftWallHolder holder, int position) {
        GiftWallInfo item = photos.get(position);
        holder.nameView.setText(item.getGiftName());
        // The count is made into a String first, because TextView.setText with a bare int would
        // treat it as a string resource id.
        holder.countView.setText(item.getReciveCount()+"");
        ImageLoader.loadOriginal(this.context, item.getPicUrl(), holder.giftIcon);
    }

    public class GiftWallHolder extends RecyclerView.ViewHolder {

        private ImageView giftIcon;
        private TextView nameView;
        private TextView countView;

        public GiftWallHolder(View itemView, int textColor) {
            super(itemView);
            giftIcon = itemView.findViewById(R.id.gift_img);
            nameView = itemView.findViewById(R.id.gift_name);
            countView = itemView.findViewById(R.id.gift_num);
            // The color is set only when the holder is created, and recycled rows keep it because
            // binding never changes it.
            nameView.setTextColor(textColor);
            countView.setTextColor(textColor);
        }
    }

}
