/*
 * Binds followed users who are live into a horizontal strip. Each row shows the nickname, starts
 * the living animation and loads the avatar from the head URL. Item taps are handled by the host
 * adapter.
 */
package com.evdeza.papa.home.adapter;

import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.home.bean.FollowInfo;

public class HomeIndexRoomByHotPlayingAdapter extends BaseQuickAdapter<FollowInfo, BaseViewHolder> {

    public HomeIndexRoomByHotPlayingAdapter() {
        super(R.layout.item_home_index_room_hot_playing);
    }


    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, FollowInfo item) {
        helper.setText(R.id.tv_nickname, item.getNickName());
        LivingIconView livingIconView = helper.getView(R.id.living_view);
        // Called on every bind because recycled rows are bound again.
        livingIconView.start();
        ImageView imgAvatar = helper.getView(R.id.avatar);
        ImageLoadUtils.loadImage(item.getHeadUrl(), imgAvatar);
    }
}
