/*
 * Binds each FansInfo into a fans_list_item row with its nickname, noble avatar, and experience
 * and charm badges. The add-attention button is visible only while the item's isLike is false.
 * Taps on the row and on that button go to an optional FansActionListener. If no listener is set,
 * taps do nothing.
 */
package com.evdeza.papa.ui.relation.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.widget.NobleAvatarView;
import com.evdeza.xchat_core.user.bean.FansInfo;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    /**
     * Read inside the click lambdas when the tap happens, so it can be set or replaced after rows
     * are bound.
     */
    private FansActionListener listener;

    private boolean showAttention;

    public void setShowAttention(boolean showAttention) {
        this.showAttention = showAttention;
    }

    public FansViewAdapter(List<FansInfo> list) {
        super(R.layout.fans_list_item, list);
    }

    public void setListener(FansActionListener listener) {
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        // A null entry binds nothing, so a recycled row keeps its previous content.
        if (item == null) {
            return;
        }

        // The add-attention button is visible only when the fan is not already liked back, since
        // isLike false means the button is shown.
        helper
                .setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.add_attention, !item.isLike())
                .setOnClickListener(R.id.rly, v -> {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                })
                .setOnClickListener(R.id.add_attention, v -> {
                    if (listener != null) {
                        listener.onAddAttentionClick(item);
                    }
                })
        ;
        //头像
        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.setAvatarData(item.getAvatar(), item.nobleUsers);

        // Each badge URL is loaded only when userLevelVo exists and the URL is non-empty.
        // Otherwise the image is cleared so a recycled row drops the old badge.
        AppCompatImageView imageView = helper.getView(R.id.iv_user_level);
        if (item.userLevelVo != null && !TextUtils.isEmpty(item.userLevelVo.getExperUrl())) {
            ImageLoader.loadOriginal(mContext, item.userLevelVo.getExperUrl(), imageView);
        } else {
            imageView.setImageDrawable(null);
        }

        AppCompatImageView charmImageView = helper.getView(R.id.iv_charm_level);
        if (item.userLevelVo != null && !TextUtils.isEmpty(item.userLevelVo.getCharmUrl())) {
            ImageLoader.loadOriginal(mContext, item.userLevelVo.getCharmUrl(), charmImageView);
        } else {
            charmImageView.setImageDrawable(null);
        }
    }

    /**
     * Both callbacks receive the FansInfo captured when the row was bound.
     */
    public interface FansActionListener {
        void onItemClick(FansInfo item);

        void onAddAttentionClick(FansInfo item);
    }
}
