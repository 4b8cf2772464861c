/*
 * Draws hat tiles for a grid, each sized from the itemSize pixel value passed in. Only item type 0
 * is registered and bound. It sizes the outer square to itemSize and the background to 90% of it,
 * then picks a background by selection state. It also covers disabled tiles, plays the hat's SVGA
 * animation from its URL, and shows a hot badge whose icon depends on the hat's rank.
 */
package com.evdeza.papa.avroom.seedbean.adapter;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.SvgaPlayer;
import com.evdeza.xchat_core.room.bean.HatItem;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class SeedBeanAdapter extends BaseMultiItemQuickAdapter<HatItem, BaseViewHolder> {

    /**
     * Side length in pixels of each tile; the constructor always replaces the initial 1.
     */
    private int itemSize = 1;

    public SeedBeanAdapter(List<HatItem> data, int itemSize) {
        super(data);
        this.itemSize = itemSize;
        addItemType(0, R.layout.item_default_hat);
    }

    @Override
    protected void convert(BaseViewHolder helper, HatItem item) {
        // A null item or an item without a hat leaves the row unbound.
        if (item == null || item.hat == null) {
            return;
        }

        switch (item.getItemType()) {
            case 0:
                FrameLayout container = helper.getView(R.id.container);
                // The chained assignment makes the tile square. For example, itemSize 200 gives a
                // 200×200 tile, and the two lines below give the background (int)(200*0.9) = 180
                // on each side.
                container.getLayoutParams().height = container.getLayoutParams().width = itemSize;
                FrameLayout bgLayout = helper.getView(R.id.bg_layout);
                bgLayout.getLayoutParams().height = (int) (itemSize * 0.9);
                bgLayout.getLayoutParams().width = (int) (itemSize * 0.9);

                ImageView bgView = helper.getView(R.id.iv_bg);
                bgView.getLayoutParams().height = (int) (itemSize * 0.9);
                bgView.getLayoutParams().width = (int) (itemSize * 0.9);
                // Selected hats get the white-themed shape and the rest get the light blue one.
                // Because a resource is always set, recycled tiles show the current state.
                int bgResId = item.hat.isSelected ? R.drawable.shape_corner_6_theme_white : R.drawable.shape_corner_6_light_blue;
                bgView.setImageResource(bgResId);

                //禁选
                helper.setGone(R.id.cover, item.disable);

                SVGAImageView svgaImageView = helper.getView(R.id.svga_image);
                svgaImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // Playback starts only when imageUrl is non-empty; otherwise the SVGA view is left
                // as it is.
                if (!TextUtils.isEmpty(item.hat.imageUrl)) {
                    SvgaPlayer.play(svgaImageView, item.hat.imageUrl);
                }

                // In this adapter library, setGone(id, flag) shows the view when flag is true.
                // Normal hats hide the badge, and other hats show it, using the first icon for the
                // hottest hat and the second icon for the rest.
                if (item.isNormal()) {
                    helper.setGone(R.id.iv_hot, false);
                } else {
                    helper.setGone(R.id.iv_hot, true);
                    if (item.isMostHot()) {
                        helper.setImageResource(R.id.iv_hot, R.drawable.icon_hot_first);
                    } else {
                        helper.setImageResource(R.id.iv_hot, R.drawable.icon_hot_second);

                    }
                }

                break;
        }
    }
}
