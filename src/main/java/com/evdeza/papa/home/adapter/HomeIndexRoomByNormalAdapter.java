/*
 * Binds one normal room per row: a teal living indicator, the cover with 10 dp rounded corners,
 * the title, the host nickname, the online count and the label image.
 */
package com.evdeza.papa.home.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.home.bean.HomeRoom;

public class HomeIndexRoomByNormalAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    public HomeIndexRoomByNormalAdapter() {
        super(R.layout.item_home_index_room_normal);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, HomeRoom item) {
        // A null item leaves the recycled row showing its previous content.
        if (item ==null) return;
        LivingIconView livingIconView = helper.getView(R.id.iving_icon);
        livingIconView.setColor(Color.parseColor("#00B7B4"));
        // Started on every bind, since the row may be a recycled one.
        livingIconView.start();
        ImageView imgAvator = helper.getView(R.id.iv_avatar);
        ImageLoadUtils.loadRoundImage(item.getCoverUrl(), imgAvator, DensityUtils.dp2px(10));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_name, item.getNick());
        // Concatenation turns the count into text. A bare int passed to setText would select the
        // string-resource-id overload.
        helper.setText(R.id.tv_online_number, item.getOnlineNum() + "");
        ImageView imgLab = helper.getView(R.id.iv_lab);
        ImageLoadUtils.loadImage(item.getLabelUrl(), imgLab);
    }
}
