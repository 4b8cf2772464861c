/*
 * Binds PK room cards for a grid. Each card is forced square at the width the host passes in, and
 * shows the online count, title, label, cover, lock and living icon. It also draws a PK progress
 * bar, 4 dp narrower than the card, from the blue and red integrals and pkInfo.
 */
package com.evdeza.papa.home.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.ui.widget.HomePkProgressView;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoadUtils;
import com.evdeza.xchat_core.home.bean.HomeRoom;

public class HomeIndexRoomByPkAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {
    /**
     * Side of the square card in pixels, fixed when the adapter is created.
     */
    private int width = 0;
    /**
     * Card width minus 4 dp; for a 489 px card at density 3 this is 489 - 12 = 477 px.
     */
    private int progressWidth = 0;

    public HomeIndexRoomByPkAdapter(int width) {
        super(R.layout.item_home_index_room_pk);
        this.width = width;
        this.progressWidth = width - DensityUtils.dp2px(4);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.fl_pk_content);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // Height and width both take width, so the card is square whatever the layout file says.
        params.height = params.width = this.width;
        frameLayout.setLayoutParams(params);
        // The count gets a 人 suffix, so 25 is shown as 25人.
        helper.setText(R.id.tv_online_number, item.getOnlineNum() + "人");
        helper.setText(R.id.tv_pk_room_title, item.getTitle());
        ImageView iv_tab_label = helper.getView(R.id.iv_tab_label);
        ImageLoadUtils.loadImage(item.getLabelUrl(), iv_tab_label);
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageLoadUtils.loadImage(item.getCoverUrl(), iv_cover, DensityUtils.dp2px(10));
        // The lock icon is shown only for rooms with a password.
        if (item.hasPassword) {
            helper.setGone(R.id.iv_lock, true);
        } else {
            helper.setGone(R.id.iv_lock, false);
        }
        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        livingIconView.start();
        HomePkProgressView pkProgressView = helper.getView(R.id.pk_progress);
        pkProgressView.setPkData(this.progressWidth, item.blueIntegral, item.redIntegral, item.pkInfo);
    }
}
