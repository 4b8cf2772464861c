/*
 * Binds personal room cards as squares, with the side computed once from the screen width. Each
 * card shows the cover with rounded corners, a living icon, the online count, the label, a lock
 * for password rooms, the title and the host nickname.
 */
package com.evdeza.papa.home.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.home.bean.HomeRoom;

public class HomePersonalRoomAdapter extends BaseQuickAdapter<HomeRoom, com.chad.library.adapter.base.BaseViewHolder> {

    private int itemSize = 0;

    public HomePersonalRoomAdapter() {
        super(R.layout.item_home_personal_room);

        // Half of the screen width minus 39 dp. On a 1080 px screen at density 3, that is (1080 -
        // 117) / 2 = 481 px; integer division drops the half pixel.
        this.itemSize = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(39)) / 2;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, HomeRoom item) {
        FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.fl_personal_content);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // Both sides take itemSize, so every card is square.
        params.height = params.width = itemSize;
        frameLayout.setLayoutParams(params);
        ImageView iv_personal_cover = helper.getView(R.id.iv_cover);
        ImageLoadUtils.loadImage(item.getCoverUrl(), iv_personal_cover, DensityUtils.dp2px(10));
        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        livingIconView.start();
        // Reads the onlineNum field directly and adds the 人 suffix, for example 8人.
        helper.setText(R.id.tv_online_number, item.onlineNum + "人");
        ImageView iv_tab_label = helper.getView(R.id.iv_tab_label);
        ImageLoadUtils.loadImage(item.getLabelUrl(), iv_tab_label);

        // The lock icon is shown only when the room has a password.
        if (item.hasPassword) {
            helper.setGone(R.id.iv_lock, true);
        } else {
            helper.setGone(R.id.iv_lock, false);
        }

        helper.setText(R.id.tv_personal_room_title, item.getTitle());
        helper.setText(R.id.tv_personal_room_name, item.getNick());
    }
}
