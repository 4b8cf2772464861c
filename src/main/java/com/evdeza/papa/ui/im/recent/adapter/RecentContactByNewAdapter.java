/*
 * Binds the recent-session list, which the owner passes in and keeps; this adapter only reads it,
 * except in remove, which drops one row and notifies just that position. Each row is wrapped in a
 * SwipeItemLayout. Clicks go out through OnItemActionListener: the content area reports the bean,
 * and the delete button reports the bean plus its current adapter position, which the owner can
 * pass back to remove.
 */
package com.evdeza.papa.ui.im.recent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.SwipeItemLayout;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.im.chat.RecentContactUserBean;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The recent chats: avatar and name (from the cached user, else the sender's nick), the last
 * message, its time and the unread count. A row slides left to show its delete button.
 */
public class RecentContactByNewAdapter extends RecyclerView.Adapter<RecentContactByNewAdapter.ViewHolder> {

    public interface OnItemActionListener {
        void onItemClick(RecentContactUserBean contactBean);

        void onRemoveClick(RecentContactUserBean contactBean, int index);
    }

    private final Context context;
    private final List<RecentContactUserBean> contacts;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnItemActionListener listener;

    /**
     * The list is the owner's, so its changes show after a notify.
     */
    public RecentContactByNewAdapter(Context context, List<RecentContactUserBean> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range indexes are ignored, so a stale position from a late click cannot throw.
     */
    public void remove(int index) {
        if (index < 0 || index >= contacts.size()) {
            return;
        }
        contacts.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new SwipeItemLayout(context, R.layout.item_recent_contact));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecentContactUserBean bean = contacts.get(position);
        RecentContact contact = bean.recentContact;
        if (bean.userInfo != null) {
            holder.nameText.setText(bean.userInfo.getNick());
            ImageLoader.loadAvatar(context, bean.userInfo.getAvatar(), holder.avatarView);
        } else {
            // Without a cached user the name falls back to the sender's nick from the session and
            // the avatar to the default head, which also clears an avatar left by a recycled row.
            holder.nameText.setText(contact.getFromNick());
            holder.avatarView.setImageResource(R.drawable.default_user_head);
        }
        holder.contentText.setText(contact.getContent());
        holder.timeText.setText(TimeUtil.getTimeShowString(contact.getTime(), true));
        int unread = contact.getUnreadCount();
        holder.unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in text, so 120 shows as 99+; zero hides the badge.
        holder.unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // A row may be recycled while slid open, so the content is put back at zero offset on
        // every bind.
        holder.contentLayout.setTranslationX(0);
        holder.contentLayout.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(bean);
        });
        holder.removeButton.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, because earlier
            // removals shift rows; NO_POSITION means the row is already leaving the list, and the
            // click is dropped.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) listener.onRemoveClick(bean, index);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View contentLayout;
        final ImageView avatarView;
        final TextView nameText;
        final TextView contentText;
        final TextView timeText;
        final TextView unreadText;
        final View removeButton;

        ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_recent_content);
            avatarView = itemView.findViewById(R.id.iv_recent_avatar);
            nameText = itemView.findViewById(R.id.tv_recent_name);
            contentText = itemView.findViewById(R.id.tv_recent_content);
            timeText = itemView.findViewById(R.id.tv_recent_time);
            unreadText = itemView.findViewById(R.id.tv_recent_unread);
            removeButton = itemView.findViewById(R.id.tv_recent_remove);
        }
    }
}
