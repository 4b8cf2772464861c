/*
 * Plain RecyclerView adapter for a lottery history list. It keeps its own list, which setLotteries
 * refills before redrawing every row. Each row shows the draw time, hat name and count, with even
 * rows tinted and odd rows left transparent.
 */
package com.evdeza.papa.avroom.seedbean.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.xchat_core.room.bean.Lottery;

import java.util.ArrayList;
import java.util.List;

public class MyBeanAdapter extends RecyclerView.Adapter<MyBeanAdapter.ViewHolder> {

    /**
     * The adapter owns this list. setLotteries copies entries into it and does not keep the
     * caller's list, so later edits to that list don't show until the next call.
     */
    private List<Lottery> lotteries = new ArrayList<>();

    public void setLotteries(List<Lottery> lotteries) {
        this.lotteries.clear();
        // A null or empty argument leaves the list cleared, giving zero rows.
        if (lotteries != null && lotteries.size() > 0) {
            this.lotteries.addAll(lotteries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lotteries.size();
    }

    @Override
    public MyBeanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hat_record, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyBeanAdapter.ViewHolder holder, int position) {

        // Positions 0, 2 and 4 get the tinted color and positions 1, 3 and 5 get a fully
        // transparent one. Because both branches set a value, a recycled row never keeps a stale
        // tint.
        int color = position % 2 == 0 ? 0x4D7545CE : 0x00000000;
        holder.containerView.setBackgroundColor(color);
        Lottery record = lotteries.get(position);
        holder.timeView.setText(record.lotteryTime);
        holder.hatNameView.setText(record.hatName);
        // Adding an empty string converts lotteryCount to text, since TextView.setText with an int
        // treats it as a string resource id.
        holder.numberView.setText(record.lotteryCount + "");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;
        private final TextView hatNameView;
        private final TextView numberView;
        private final LinearLayout containerView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            hatNameView = itemView.findViewById(R.id.tv_hat_name);
            numberView = itemView.findViewById(R.id.tv_number);
            containerView = itemView.findViewById(R.id.container);
        }
    }
}
