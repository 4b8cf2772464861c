/*
 * Builds banner pages like BannerPageFactory but with rounded, bordered artwork. Each page
 * inflates the shared banner layout and loads either a bundled drawable or the item's remote
 * picture with 12dp corners.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.image.ImageLoadHelper;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.to.aboomy.banner.HolderCreator;

public class RoundedBannerPageFactory implements HolderCreator {

    @Override
    public View createView(Context context, int pos, Object data) {
        View view = View.inflate(context, R.layout.banner_page_item,null);
        ImageView imgBanner = (ImageView) view.findViewById(R.id.img_banner);
        // The data must be a BannerInfo; the cast is unchecked and throws ClassCastException for
        // any other type.
        BannerInfo bannerInfo = (BannerInfo) data ;
        // Skip type 100 shows the bundled drawable with rounded corners instead of a download, and
        // no border is drawn.
        if (100 == bannerInfo.getSkipType()) {
            ImageLoadHelper.loadResourceRound(
                    context,
                    R.drawable.icon_youth_model_banner,
                    imgBanner,
                    R.drawable.monster_default_image,
                    DensityUtils.dpToPx(12.0F));
        } else {
            // Other items load the banner picture, or the icon URL when the banner picture is
            // empty, with 12dp corners and a 2dp border in the color #0F0F1E.
            ImageLoader.loadRoundedWithBorder(
                    TextUtils.isEmpty(bannerInfo.getBannerPic()) ? bannerInfo.getIconUrl() : bannerInfo.getBannerPic(),
                    imgBanner,
                    DensityUtils.dpToPx(12.0F),
                    DensityUtils.dpToPx(2.0F),
                    Color.parseColor("#0F0F1E")
                    );
        }
        return view;
    }
}
