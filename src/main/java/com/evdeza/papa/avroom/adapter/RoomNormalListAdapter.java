/*
 * Lists chat room members with an avatar, a nickname and an action button in each row. The adapter
 * is the button's click listener: it takes the member back from the tag set during binding and
 * passes it to the listener from setListener.
 */
package com.evdeza.papa.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;

import java.util.List;

public class RoomNormalListAdapter extends RecyclerView.Adapter<RoomNormalListAdapter.RoomNormalListHolder>
        implements View.OnClickListener {

    private Context context;
    private List<ChatRoomMember> members;
    private OnMemberClickListener listener;

    public RoomNormalListAdapter(Context context, List<ChatRoomMember> members) {
        this.context = context;
        // The caller's list is kept by reference and not copied, so changes to it appear once the
        // caller notifies this adapter.
        this.members = members;
    }

    public void setListener(OnMemberClickListener l) {
        this.listener = l;
    }

    @Override
    public RoomNormalListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_room_normal, viewGroup, false);
        return new RoomNormalListHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomNormalListHolder holder, int i) {
        ChatRoomMember member = members.get(i);
        holder.nameView.setText(member.getNick());
        // Tagging the button with its member tells the one shared onClick which row was tapped,
        // even after the view is recycled for another member.
        holder.removeButton.setTag(member);
        holder.removeButton.setOnClickListener(this);
        ImageLoader.loadPlainAvatar(context, member.getAvatar(), holder.avatarView);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of failing.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a member get through. If no listener is set, the tap is dropped.
        if (null == v.getTag() || !(v.getTag() instanceof ChatRoomMember)) return;
        ChatRoomMember user = (ChatRoomMember) v.getTag();
        if (this.listener != null) {
            this.listener.onMemberClick(user);
        }
    }

    public class RoomNormalListHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView nameView;
        private TextView papaNoView;
        private TextView removeButton;

        public RoomNormalListHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.nick);
            papaNoView = itemView.findViewById(R.id.papa_no);
            removeButton = itemView.findViewById(R.id.remove_operation);
        }
    }


    public interface OnMemberClickListener {
        void onMemberClick(ChatRoomMember member);
    }
}
