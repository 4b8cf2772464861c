/*
 * Adapter for the row of gift targets, holding its own copy of the members and one selectedMember.
 * A bind shows either the "全麦" tile or the member's avatar with its mic number, plus a ring that
 * marks the selection. A tap makes that entry the selection, redraws every row and reports the
 * tapped position to the callback. isSelected compares entries by the all-mic flag and by uid, not
 * by object.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of gift targets in the room gift dialog: "all mic" (when present) and the members on
 * mic. The selected one is matched by uid, or by being the "all mic" entry.
 */
public class GiftAvatarAdapter extends RecyclerView.Adapter<GiftAvatarAdapter.ViewHolder> {

    public interface GiftAvatarCallback {
        void onAvatarSelected(int position);
    }

    private final Context context;
    /**
     * setMembers copies into this list, so later changes to the caller's list do not show.
     */
    private final List<MicMemberInfo> members = new ArrayList<>();
    /** Nobody chosen yet: a member without a uid (GiftDialog counts it as 0 receivers). */
    private MicMemberInfo selectedMember = new MicMemberInfo();
    private GiftAvatarCallback callback;

    public GiftAvatarAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(GiftAvatarCallback callback) {
        this.callback = callback;
    }

    public void setMembers(List<MicMemberInfo> members) {
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    public MicMemberInfo getSelectedMember() {
        return selectedMember;
    }

    public void setSelectedMember(MicMemberInfo selectedMember) {
        // null is accepted and then leaves every ring unselected.
        this.selectedMember = selectedMember;
        notifyDataSetChanged();
    }

    private boolean isSelected(MicMemberInfo info) {
        if (selectedMember == null) return false;
        // The all-mic entry matches only another all-mic entry. With "all" selected, a member with
        // uid 5 is not selected, and the all-mic entry's uid is never compared.
        if (selectedMember.isAllMember() || info.isAllMember()) {
            return selectedMember.isAllMember() && info.isAllMember();
        }
        // Matching by uid keeps the selection after setMembers brings fresh objects for the same
        // users.
        return selectedMember.getUid() == info.getUid();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pk_room_gift_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MicMemberInfo info = members.get(position);
        if (info.isAllMember()) {
            holder.avatarView.setImageDrawable(null);
            holder.numberText.setText("全麦");
            holder.numberText.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadPlainAvatar(context, info.getAvatar(), holder.avatarView);
            holder.numberText.setText(String.valueOf(info.getMicPosition()));
            // The mic number is hidden when it is 0 or negative.
            holder.numberText.setVisibility(info.getMicPosition() > 0 ? View.VISIBLE : View.GONE);
        }
        // Set on every bind, so the full refresh from setSelectedMember updates every ring.
        holder.ringView.setImageResource(isSelected(info) ? R.drawable.mic_member_selected : R.drawable.mic_member_unselected);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition(); // none once the data set has changed
            // The position is read before this call refreshes the data set. The selection is
            // stored before the callback, so getSelectedMember already returns the tapped entry
            // inside onAvatarSelected.
            setSelectedMember(info);
            if (callback != null) {
                callback.onAvatarSelected(adapterPosition);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final ImageView ringView;
        final TextView numberText;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            ringView = itemView.findViewById(R.id.iv_mic_circle);
            numberText = itemView.findViewById(R.id.tv_mic_number);
        }
    }
}
