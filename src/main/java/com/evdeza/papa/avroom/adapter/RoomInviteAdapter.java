/*
 * Lists online chat members as people to invite, with each row showing a gender icon, an avatar
 * and a nickname. A tap on a row goes to the OnInviteClickListener given at construction.
 * Successive updateMembers calls add up into one list, which getMembers returns.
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
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

public class RoomInviteAdapter extends RecyclerView.Adapter<RoomInviteAdapter.InviteViewHolder> {

    private List<OnlineChatMember> members;
    private LayoutInflater inflater;
    private Context context;
    private OnInviteClickListener listener;

    public RoomInviteAdapter(Context context, OnInviteClickListener l) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = l;
    }

    /**
     * When the held list is unset or empty, the passed list object itself becomes the backing
     * list. Later pages are then appended into that same object, and otherwise new members go on
     * the end.
     */
    public void updateMembers(List<OnlineChatMember> members) {
        if (ListUtils.isEmpty(this.members)) {
            this.members = members;
            notifyItemRangeChanged(0, members.size());
        } else {
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    public List<OnlineChatMember> getMembers() {
        return members;
    }

    @Override
    public int getItemCount() {
        // Shows no rows until updateMembers has been called.
        return members != null ? members.size() : 0;
    }

    @Override
    public RoomInviteAdapter.InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.room_invite_list_item_layout, parent, false);
        return new RoomInviteAdapter.InviteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomInviteAdapter.InviteViewHolder holder, int position) {
        OnlineChatMember onlineChatMember = members.get(position);
        // A null entry is skipped, and that row is not rebound.
        if (onlineChatMember == null) return;
        ImageView gender = holder.genderIcon;
        // Gender is an int and is compared with the SDK's gender values. Any other value hides the
        // icon, so a recycled row does not keep an icon from a different member.
        if (onlineChatMember.gender == GenderEnum.MALE.getValue()) {
            gender.setVisibility(View.VISIBLE);
            gender.setImageResource(R.drawable.icon_man);
        } else if (onlineChatMember.gender == GenderEnum.FEMALE.getValue()) {
            gender.setVisibility(View.VISIBLE);
            gender.setImageResource(R.drawable.icon_female);
        } else {
            gender.setVisibility(View.GONE);
        }

        ImageLoader.loadPlainAvatar(context, onlineChatMember.avatar, holder.avatarView);

        holder.nameView.setText(onlineChatMember.nick);

        // The lambda captures this row's member at bind time, so a tap reports the member shown.
        // If the listener is null, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInviteClick(onlineChatMember);
            }
        });
    }

    static class InviteViewHolder extends RecyclerView.ViewHolder {
        private android.widget.ImageView avatarView;
        private android.widget.ImageView genderIcon;
        private android.widget.TextView nameView;

        InviteViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            genderIcon = itemView.findViewById(R.id.sex);
            nameView = itemView.findViewById(R.id.tv_member_name);
        }

    }

    public interface OnInviteClickListener {
        void onInviteClick(OnlineChatMember onlineUser);
    }

}
