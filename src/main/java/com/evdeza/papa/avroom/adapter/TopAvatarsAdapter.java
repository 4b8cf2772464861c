/*
 * Shows a ranked row of user avatars. Each item loads the user's avatar, the first three positions
 * get their own border colors, and only the first position shows the crown image. setUsers copies
 * the new list into an internal one and redraws every row.
 */
package com.evdeza.papa.avroom.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TopAvatarsAdapter extends RecyclerView.Adapter<TopAvatarsAdapter.ViewHolder> {

    /**
     * setUsers fills this list by copying, so later changes to the caller's list do not change the
     * rows.
     */
    private List<UserInfo> users = new ArrayList<>();

    public void setUsers(List<UserInfo> data) {
        users.clear();
        // A null argument leaves the list empty.
        if (data != null) {
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TopAvatarsAdapter.ViewHolder viewHolder, int position) {
        UserInfo user = users.get(position);
        ImageLoader.loadPlainAvatar(viewHolder.avatarView.getContext(), user.getAvatar(), viewHolder.avatarView);
        // The border color follows the position in the list, not any field of the user. The order
        // of the list passed to setUsers therefore decides which user gets which border.
        switch (position) {
            case 0:
                viewHolder.avatarView.setBorderColor(Color.parseColor("#FFBC00"));
                break;
            case 1:
                viewHolder.avatarView.setBorderColor(Color.parseColor("#C7C7C7"));
                break;
            case 2:
                viewHolder.avatarView.setBorderColor(Color.parseColor("#C68247"));
                break;
        }
        // Only position 0 shows the crown, and every other row hides it, so recycled views never
        // keep a crown.
        viewHolder.crownView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public TopAvatarsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_room_top_avatar, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private com.evdeza.papa.common.widget.CircleImageView avatarView;

        private ImageView crownView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            crownView = itemView.findViewById(R.id.crown);
        }
    }

}
