/*
 * Presents a list of ActionItem entries as clickable text buttons, each with an optional icon
 * above its label. The constructor copies the caller's items into the adapter's own list.
 * onBindViewHolder reads from that list by position and wires each button to report its position
 * to a single OnItemClickListener. The listener is expected to look the item up again by that same
 * position.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.widget.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoAdapter.ButtonViewHolder> {

    /**
     * Starts empty and is filled once in the constructor, so getItemCount is 0 until then and
     * stays 0 when the caller passes null or an empty list.
     */
    private List<ActionItem> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener = null;


    public interface OnItemClickListener {
        /**
         * item的点击事件
         * @param position
         */
        void onItemClick(int position);
    }

    /**
     * Adding or removing entries in the caller's list afterwards does not change the adapter's
     * count, because the list structure is copied. The ActionItem objects themselves are shared.
     */
    public PersonalInfoAdapter(Context context, List<ActionItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, final int position) {
        ActionItem item = items.get(position);
        holder.text.setText(item.text);
        // The lambda captures the position at bind time, and each bind replaces the listener on a
        // recycled holder. A click therefore reports the row's current index, e.g. 2 for the third
        // button. Without a registered listener the click does nothing.
        holder.text.setOnClickListener(view->{
            if (itemClickListener!=null){
                itemClickListener.onItemClick(position);
            }
        });

        // An iconRes of -1 means no icon. Any other value is loaded and placed in the top compound
        // slot, so it shows above the text.
        if (item.iconRes != -1) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(item.iconRes), null, null);
        }
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout params from the row XML apply,
        // while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_button, parent, false);
        return new ButtonViewHolder(view);
    }


    class ButtonViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.display);
        }
    }
}
