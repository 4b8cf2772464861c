/*
 * Shows users with an avatar, nickname, gender icon and level and charm badges, plus one action
 * button whose label is the same in every row. The adapter is itself the click listener for every
 * button. Binding stores the row's user as the button's tag, and onClick reads it back and passes
 * it to the listener from setListener. replaceUsers swaps in the whole list and redraws.
 */
package com.evdeza.papa.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerListAdapter extends RecyclerView.Adapter<RoomManagerListAdapter.RoomNormalListHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * This list belongs to the adapter and replaceUsers copies entries into it. The list returned
     * by getUsers therefore stays the same object across updates.
     */
    private List<UserInfo> users = new ArrayList<>();
    private String actionText;

    private OnManagerClickListener listener;

    public RoomManagerListAdapter(Context context, String actionText) {
        this.context = context;
        this.actionText = actionText;
    }

    public void replaceUsers(List<UserInfo> data) {
        users.clear();
        // A null or empty list just clears the rows.
        if (data != null && data.size() > 0) {
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a user are ignored, so only buttons bound in onBindViewHolder
        // reach the listener. If no listener is set, the tap is dropped.
        if (null == v.getTag() || !(v.getTag() instanceof UserInfo)) return;
        UserInfo user = (UserInfo) v.getTag();
        if (this.listener != null) {
            this.listener.onManagerClick(user);
        }
    }

    @Override
    public RoomNormalListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_room_manager, viewGroup, false);
        return new RoomNormalListHolder(view);
    }

    public void setListener(OnManagerClickListener l) {
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(RoomNormalListHolder holder, int i) {
        UserInfo user = users.get(i);
        holder.nameView.setText(user.getNick());
        holder.removeButton.setText(this.actionText);
        // The tag is the only link from a button back to its user, because one listener serves
        // every row.
        holder.removeButton.setTag(user);
        holder.removeButton.setOnClickListener(this);
        ImageLoader.loadPlainAvatar(context, user.getAvatar(), holder.avatarView);
        // A gender of 1 picks the male icon, and any other value picks the female one.
        holder.genderIcon.setImageResource(user.getGender() == 1 ? R.drawable.icon_man_by_black_list : R.drawable.icon_women_by_black_list);
        // The badges are loaded only when level data is present.
        if (user.getUserLevelVo() != null) {
            ImageLoadUtils.loadImage(user.getUserLevelVo().experUrl, holder.levelIcon);
            ImageLoadUtils.loadImage(user.getUserLevelVo().charmUrl, holder.charmIcon);
        }

    }

    public class RoomNormalListHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private ImageView genderIcon;
        private TextView nameView;
        private TextView removeButton;
        private ImageView levelIcon;
        private ImageView charmIcon;

        public RoomNormalListHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.nick);
            removeButton = itemView.findViewById(R.id.remove_operation);
            genderIcon = itemView.findViewById(R.id.iv_sex);
            levelIcon = itemView.findViewById(R.id.iv_level);
            charmIcon = itemView.findViewById(R.id.iv_charm);
        }
    }


    public interface OnManagerClickListener {
        void onManagerClick(UserInfo user);
    }
}
