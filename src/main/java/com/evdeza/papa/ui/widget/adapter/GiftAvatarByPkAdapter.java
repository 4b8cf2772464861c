/*
 * Lists mic members as avatar items sorted by mic position, with a single selection tracked by
 * uid. Tapping an item selects that member, reports its adapter position to the listener and
 * rebinds every item, so the selection ring moves to the tapped member. clearSelection drops the
 * selection and redraws.
 */
package com.evdeza.papa.ui.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftAvatarByPkAdapter extends RecyclerView.Adapter<GiftAvatarByPkAdapter.ViewHolder> {

    private int spanCount = 2;
    private List<MicMemberInfo> members = new ArrayList<>();
    private Context context;
    private OnMemberClickListener clickListener;
    /**
     * Compared by uid rather than by object, so a selection still matches after setMembers
     * supplies new objects for the same user.
     */
    private MicMemberInfo selectedMember;

    public GiftAvatarByPkAdapter(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MicMemberInfo memberInfo = members.get(position);

        // A null entry is skipped and its holder is not bound.
        if (memberInfo == null) {
            return;
        }
        // The mic number is hidden for position 0 or below and shown for positive positions.
        holder.numberText.setVisibility(memberInfo.getMicPosition() > 0 ? View.VISIBLE : View.GONE);

        boolean selected = getSelectedMember() != null
                && getSelectedMember().getUid() == memberInfo.getUid();
        holder.selectedRing.setImageResource(selected ? R.drawable.mic_member_selected : R.drawable.mic_member_unselected);

        // The font is loaded from the assets at every bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
        holder.numberText.setTypeface(tf);

        // Concatenation with an empty string turns the int position into text.
        holder.numberText.setText(memberInfo.getMicPosition() + "");
        ImageLoader.loadPlainAvatar(context, memberInfo.getAvatar(), holder.avatarView);
        // The position is captured at bind time, so the listener receives the index in the sorted
        // list that was bound.
        holder.container.setOnClickListener(v -> {
            setSelectedMember(memberInfo);
            if (clickListener != null) {
                clickListener.onMemberClick(position);
            }
            // A full rebind is needed so that the ring on the previously selected item switches
            // back to unselected.
            notifyDataSetChanged();
        });
    }

    public void clearSelection() {
        // Skips the redraw when nothing is selected.
        if (getSelectedMember() != null) {
            setSelectedMember(null);
            notifyDataSetChanged();
        }
    }

    public MicMemberInfo getSelectedMember() {
        return selectedMember;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_room_gift_avatar, parent, false);
        return new ViewHolder(view);
    }

    public void setOnMemberClickListener(OnMemberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMembers(List<MicMemberInfo> members) {
        this.members.clear();
        if (members != null && members.size() > 0) {
            // Sorts the caller's own list in place by ascending mic position before copying, e.g.
            // positions 3, 0, 1 become 0, 1, 3.
            Collections.sort(members, (o1, o2) -> o1.getMicPosition() - o2.getMicPosition());

            this.members.addAll(members);
        }
        // Notifies even when the input is null or empty, which clears the shown list.
        notifyDataSetChanged();
    }

    /**
     * Does not notify; callers redraw themselves, as the click handler and clearSelection do.
     */
    public void setSelectedMember(MicMemberInfo selectedMember) {
        this.selectedMember = selectedMember;
    }

    public interface OnMemberClickListener {
        void onMemberClick(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView numberText;
        private RelativeLayout container;
        private ImageView selectedRing;


        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            numberText = (TextView) itemView.findViewById(R.id.tv_mic_number);
            selectedRing = (ImageView) itemView.findViewById(R.id.iv_mic_circle);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        }
    }

}
