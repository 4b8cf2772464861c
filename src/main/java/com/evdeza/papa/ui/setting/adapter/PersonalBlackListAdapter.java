/*
 * Binds blacklisted users to rows with avatar, gender icon, nick and a remove button. setItems
 * copies the given list, so later changes to the caller's list do not show; getItems returns that
 * internal copy, which is what the owner must edit before notifying. Remove taps report the
 * UserInfo bound to the row, not a position, so the owner finds its index itself.
 */
package com.evdeza.papa.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own blacklist: avatar, nick and a remove button per member. The list is kept, so the
 * owner removes rows from getItems and notifies.
 */
public class PersonalBlackListAdapter extends RecyclerView.Adapter<PersonalBlackListAdapter.ViewHolder> {

    public interface OnRemoveClickListener {
        void onRemoveClick(UserInfo info);
    }

    private final Context context;
    /**
     * Starts empty, so the adapter can be attached before the first setItems.
     */
    private List<UserInfo> items = new ArrayList<>();
    private OnRemoveClickListener removeListener;

    public PersonalBlackListAdapter(Context context) {
        this.context = context;
    }

    public List<UserInfo> getItems() {
        return items;
    }

    public void setItems(List<UserInfo> items) {
        // Null becomes an empty list, so getItemCount never meets null.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setRemoveListener(OnRemoveClickListener listener) {
        this.removeListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room_blackl, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo info = items.get(position);
        holder.nickText.setText(info.getNick());
        ImageLoader.loadAvatar(context, info.getAvatar(), holder.avatarView);
        // Gender 1 gets the male icon; any other value, unset included, gets the female one.
        holder.sexView.setImageResource(info.getGender() == 1 ? R.drawable.icon_man_by_black_list : R.drawable.icon_women);
        // The listener field is read at click time, so a listener set after binding still gets the
        // tap.
        holder.removeButton.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onRemoveClick(info);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final ImageView sexView;
        final TextView nickText;
        final View removeButton;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            sexView = itemView.findViewById(R.id.iv_sex);
            nickText = itemView.findViewById(R.id.nick);
            removeButton = itemView.findViewById(R.id.remove_operation);
        }
    }
}
