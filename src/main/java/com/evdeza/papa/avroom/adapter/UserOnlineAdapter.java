/*
 * Binds each online chat member into a fixed row layout: avatar, nickname, gender icon, and two
 * level badges loaded as images.
 */
package com.evdeza.papa.avroom.adapter;

import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

public class UserOnlineAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {

    public UserOnlineAdapter() {
        super(R.layout.list_item_user_online);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        CircleImageView avatar = helper.getView(R.id.avatar);
        ImageView sexIcon = helper.getView(R.id.sex);
        ImageView noble = helper.getView(R.id.iv_noble_level);
        ImageView charm = helper.getView(R.id.iv_charm_level);

        ImageLoader.loadOriginal(mContext, item.avatar, avatar);
        helper.setText(R.id.nick, item.nick);

        // Gender 2 selects the female icon, and every other value shows the male icon.
        if (item.gender == 2) {
            sexIcon.setImageResource(R.drawable.icon_women_by_black_list);
        } else {
            sexIcon.setImageResource(R.drawable.icon_man_by_black_list);
        }

        // expirLevel and charmLevel are used as image sources. They go through the same loader as
        // the avatar, into the noble and charm views.
        ImageLoader.loadOriginal(mContext, item.expirLevel, noble);
        ImageLoader.loadOriginal(mContext, item.charmLevel, charm);
    }
}
