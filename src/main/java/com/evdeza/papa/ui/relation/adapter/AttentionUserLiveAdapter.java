/*
 * RecyclerView adapter for followed users who are live. Each row starts the attention_live_anim
 * frame animation, shows the nickname with a gender icon and a flag icon picked by type, and loads
 * the avatar plus a blurred copy of it as the background. The row container is tagged with its
 * bind position, and the adapter itself is the click listener. onClick reads that tag back and
 * opens the AV room for the user's uid. The list is kept by reference from the constructor, so
 * changes the caller makes to it show up on the next bind.
 */
package com.evdeza.papa.ui.relation.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * 功能描述: 关注用户中正在直播的用户
 */

public class AttentionUserLiveAdapter extends RecyclerView.Adapter<AttentionUserLiveAdapter.AttentionUserLiveHolder> implements View.OnClickListener {
    /**
     * May be null. getItemCount then reports 0, so onBindViewHolder and onClick never index into
     * it.
     */
    private List<AttentionInfo> attentionInfos;
    private Activity activity;

    public AttentionUserLiveAdapter(Activity activity, List<AttentionInfo> attentionInfos) {
        this.activity = activity;
        this.attentionInfos = attentionInfos;
    }

    @Override
    public void onBindViewHolder(AttentionUserLiveHolder holder, int position) {
        AttentionInfo attentionInfo = attentionInfos.get(position);

        // The background is reset on every bind, and getBackground then returns the drawable to
        // start. The cast throws unless attention_live_anim inflates to an AnimationDrawable.
        holder.liveAnimation.setBackgroundResource(R.drawable.attention_live_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.liveAnimation.getBackground();
        animationDrawable.start();

        holder.nick.setText(attentionInfo.getNick());
        // Type 1 picks the auction flag and type 2 the light-chat flag. Every other value,
        // including 0, falls through to the home-party flag.
        if (attentionInfo.getType() == 1) {
            holder.flagLogo.setImageResource(R.drawable.icon_attention_flag_auction);
        } else if (attentionInfo.getType() == 2) {
            holder.flagLogo.setImageResource(R.drawable.icon_attention_flag_light_chat);
        } else {
            holder.flagLogo.setImageResource(R.drawable.icon_attention_flag_homeparty);
        }
        // Gender 1 gives the man icon and any other value gives the female icon. It is drawn at
        // the end (right side) of the nickname text.
        Drawable nav_up = attentionInfo.getGender() == 1 ? activity.getResources().getDrawable(R.drawable.icon_man) : activity.getResources().getDrawable(R.drawable.icon_female);

        holder.nick.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up,
                null);
        // The tag holds the position at bind time. If the list changes without rebinding, onClick
        // indexes by that stale position.
        holder.rlyHome.setTag(position);
        holder.rlyHome.setOnClickListener(this);
        // The avatar and the blurred background both come from the same avatar URL, using the
        // context of the background view.
        ImageLoader.loadAvatarSized(holder.imageBg.getContext(), attentionInfo.getAvatar(), holder.avatar ,true);
        ImageLoader.loadBlurred(holder.imageBg.getContext(), attentionInfo.getAvatar(), holder.imageBg);
    }

    @Override
    public int getItemCount() {
        return attentionInfos == null ? 0 : attentionInfos.size();
    }

    @Override
    public void onClick(View v) {
        // This is the Integer stored in onBindViewHolder. It is unboxed to index attentionInfos.
        Integer integer = (Integer) v.getTag();
        AttentionInfo attentionInfo = attentionInfos.get(integer);

        AVRoomActivity.start(v.getContext(), attentionInfo.getUid());
    }

    /**
     * The second parameter is the view type, not a position. There is only one layout, so it is
     * ignored.
     */
    @Override
    public AttentionUserLiveHolder onCreateViewHolder(ViewGroup parent, int position) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attention_user_live, parent, false);
        return new AttentionUserLiveHolder(view);
    }

    /**
     * Looks up the six row views once per inflated item so that binding does not search the view
     * tree again.
     */
    public static class AttentionUserLiveHolder extends RecyclerView.ViewHolder {

        private ImageView imageBg;
        private ImageView avatar;
        private ImageView flagLogo;
        private ImageView liveAnimation;
        private TextView nick;
        private RelativeLayout rlyHome;

        public AttentionUserLiveHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            imageBg = (ImageView) itemView.findViewById(R.id.image_bg);
            flagLogo = (ImageView) itemView.findViewById(R.id.flag_logo);
            liveAnimation = (ImageView) itemView.findViewById(R.id.live_animation);
            nick = (TextView) itemView.findViewById(R.id.nick);
            rlyHome = (RelativeLayout) itemView.findViewById(R.id.rly_home);
        }
    }
}
