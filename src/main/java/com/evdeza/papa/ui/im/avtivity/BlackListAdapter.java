/*
 * Renders a list of users as swipeable rows, each showing an avatar and a name, with a remove
 * button behind the content layer. The hosting RecyclerView comes through the constructor, and
 * data arrives through setNewData. Every row's content layout reports its touches to the adapter,
 * so a touch down on one row animates all other visible rows back to their closed position.
 * Tapping remove acts only when the row's content is shifted left by at least the button's width.
 * The user is then dropped from the list and removed from the blacklist through BlacklistManager,
 * with a toast for success or failure.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evdeza.papa.common.image.ImageLoadHelper;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.setting.blacklist.model.BlacklistManager;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {
    private List<NimUserInfo> users;
    /**
     * Kept from the constructor so onTouch can walk the attached children;
     * onAttachedToRecyclerView does not replace it.
     */
    private RecyclerView recyclerView;

    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setNewData supplies data.
        return users == null ? 0 : users.size();
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).bind(users.get(i));
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored: every row is a UserItemView, which must contain the ids looked
        // up in ItemViewHolder.
        return new ItemViewHolder(new UserItemView(viewGroup.getContext()));
    }

    /**
     * On touch down, slides back every other swiped item.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        RecyclerView.ViewHolder viewHolder;
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Only rows that are currently attached are visited; recycled rows get their offset
            // cleared in bind instead.
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewHolder = this.recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if ((viewHolder instanceof ItemViewHolder)) {
                        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                        // The touched row keeps its offset, and every other row is animated back.
                        if (!(itemViewHolder.contentLayout == view)) {
                        itemViewHolder.resetSwipe();
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }

    BlackListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setNewData(List<NimUserInfo> data) {
        // The list is held by reference, so the removal in onClick also changes the caller's list.
        this.users = data;
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatarView;
        private RelativeLayout contentLayout;
        private TextView nameView;
        private TextView removeView;
        private NimUserInfo user;

        ItemViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            contentLayout.setOnTouchListener(BlackListAdapter.this);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            removeView = (TextView) view.findViewById(R.id.tv_remove);
            removeView.setOnClickListener(this);
        }

        void bind(final NimUserInfo data) {
            user = data;
            ImageLoadHelper.loadImage(itemView.getContext(), data.getAvatar(), avatarView, true);
            nameView.setText(data.getName());
            // A recycled view may carry the swipe offset of a previous row, so bind always starts
            // the row closed.
            contentLayout.setTranslationX(0);
        }

        void resetSwipe() {
            // Slides the content back to offset zero over 70 ms.
            contentLayout.animate().setDuration((long) 70).translationX((float) 0).start();
        }

        public void onClick(View view) {
            if (view.getId() == R.id.tv_remove) {
                // only react once the content is fully swiped open
                if (contentLayout.getTranslationX() <= (float) (-removeView.getWidth())) {
                    if (ListUtils.isEmpty(users)) {
                        return;
                    }
                    // remove compares with equals; if the user is already gone, for example after
                    // a repeated tap, it returns false and nothing else runs.
                    if (BlackListAdapter.this.users.remove(user)) {
                        notifyItemRemoved(getAdapterPosition());
                        // The row is removed before the server answers, and it is not put back
                        // when the request fails.
                        BlacklistManager.getInstance().removeFromBlacklist(user.getAccount())
                                .subscribe((result, error) -> {
                                    if (error != null) {
                                        Toast.makeText(itemView.getContext(), "移除黑名单失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(itemView.getContext(), "移除黑名单成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            }
        }
    }

}
