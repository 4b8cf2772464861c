/*
 * Lays out a row of action buttons that share the screen width. Each item's width depends on how
 * many items there are, and the divider view of each button is shown or hidden by position. A tap
 * on a button's text reports its position to the listener.
 */
package com.evdeza.papa.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.libcommon.widget.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class MicroPersonalInfoAdapter extends RecyclerView.Adapter<MicroPersonalInfoAdapter.ButtonViewHolder> {

    private Context context;
    private List<ActionItem> items = new ArrayList<>();
    private OnButtonClickListener clickListener = null;

    /**
     * Items are copied once here and no setter replaces them, so the count and every width derived
     * from it stay fixed.
     */
    public MicroPersonalInfoAdapter(Context context, List<ActionItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.context = context;
    }

    public void setOnButtonClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder viewHolder, final int position) {
        ActionItem item = items.get(position);
        viewHolder.displayText.setText(item.text);
        viewHolder.displayText.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onButtonClick(position);
            }
        });
        // A single item takes the full screen width and has no divider.
        if (getItemCount() == 1) {
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.itemView.getLayoutParams().width = ScreenUtil.screenWidth;
        } else if (getItemCount() == 2) {
            if (position % 2 == 0) {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
            }
            viewHolder.itemView.getLayoutParams().width = ScreenUtil.screenWidth / 2;
        } else if (getItemCount() == 3) {
            if (position == (getItemCount() - 1)) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
            viewHolder.itemView.getLayoutParams().width = ScreenUtil.screenWidth / 3;
        } else {
            if (position == (getItemCount() - 1)) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
            viewHolder.itemView.getLayoutParams().width = ScreenUtil.screenWidth / 4;
        }
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_micro_personal_button, parent, false);
        return new ButtonViewHolder(view);
    }

    class ButtonViewHolder extends RecyclerView.ViewHolder {

        private TextView displayText;
        private View lineView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            displayText = (TextView) itemView.findViewById(R.id.display);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int buttonIndex);
    }
}
