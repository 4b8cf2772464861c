/*
 * Binds each HomeRoom into an item_search_room row with its title, nickname, online count, a
 * rounded cover, a tag image and a living indicator that is started on every bind.
 */
package com.evdeza.papa.ui.search;

import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.home.bean.HomeRoom;

public class SearchRoomAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    public SearchRoomAdapter() {
        super(R.layout.item_search_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        // The online count is shown with a 人 suffix, so 35 displays as "35人".
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_name, item.getNick())
                .setText(R.id.tv_online_number, item.getOnlineNum() + "人")
        ;
        LivingIconView living = helper.getView(R.id.living);
        living.start();


        // The cover corner radius is 10 dp converted to pixels for the current screen density.
        ImageLoadUtils.loadRoundedImage(item.getCoverUrl(), (ImageView) helper.getView(R.id.iv_cover), DensityUtils.dpToPx(10.0F));
        ImageLoadUtils.loadImage(item.getTagPict(), (ImageView) helper.getView(R.id.iv_lab));
    }
}
