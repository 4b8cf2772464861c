/*
 * Binds each followed-user entry into an attention_item row with its nickname, avatar with noble
 * data, experience and charm level badges and a gender icon. Taps on the whole row and on the
 * find-him area go to an optional AttentionActionListener set through setListener. If no listener
 * is set, taps do nothing. The find-him area is visible only when the entry has a non-null
 * user-in-room value.
 */
package com.evdeza.papa.ui.relation.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.widget.NobleAvatarView;
import com.evdeza.xchat_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * 关注用户列表adapter
 */
public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * Null until setListener is called. The click lambdas read this field when the tap happens,
     * not at bind time, so a listener set after rows are bound still gets the clicks.
     */
    private AttentionActionListener listener;

    public AttentionListAdapter(List<AttentionInfo> attentionInfos) {
        super(R.layout.attention_item, attentionInfos);
    }

    public void setListener(AttentionActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        // A null entry returns early and binds nothing, so a recycled row keeps whatever the
        // previous entry bound into it.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.find_him_layout, item.getUserInRoom() != null)
                .setOnClickListener(R.id.find_him_layout, v -> {
                    if (listener != null) {
                        listener.onFindHimClick(item);
                    }
                })
                .setOnClickListener(R.id.rly, v -> {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                });

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setAvatarData(item.avatar, item.nobleUsers);

        AppCompatImageView imageView = helper.getView(R.id.iv_user_level);
        // Each badge is loaded only when userLevelVo exists and its URL is non-empty. Otherwise
        // the image is cleared, so a recycled row never shows the previous user's badge.
        if (item.userLevelVo != null && !TextUtils.isEmpty(item.userLevelVo.getExperUrl())) {
            ImageLoader.loadOriginal(mContext, item.userLevelVo.getExperUrl(), imageView);
        } else {
            imageView.setImageDrawable(null);
        }

        AppCompatImageView charmLevelImageView = helper.getView(R.id.iv_charm_level);
        if (item.userLevelVo != null && !TextUtils.isEmpty(item.userLevelVo.getCharmUrl())) {
            ImageLoader.loadOriginal(mContext, item.userLevelVo.getCharmUrl(), charmLevelImageView);
        } else {
            charmLevelImageView.setImageDrawable(null);
        }
        ((ImageView) helper.getView(R.id.iv_sex)).setImageResource(item.getGender() == 1 ? R.drawable.icon_man_by_black_list : R.drawable.icon_women);
    }


    /**
     * Both callbacks receive the AttentionInfo that the row was bound with, captured by the click
     * lambdas in convert.
     */
    public interface AttentionActionListener {
        void onItemClick(AttentionInfo item);

        void onFindHimClick(AttentionInfo item);
    }


}
