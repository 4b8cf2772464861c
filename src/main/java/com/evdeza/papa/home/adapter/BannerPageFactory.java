/*
 * Builds one banner page view per item for the banner widget. Each page inflates the shared banner
 * layout and fills its image either from a bundled drawable or from the item's remote picture.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.image.ImageLoadHelper;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.to.aboomy.banner.HolderCreator;

public class BannerPageFactory implements HolderCreator {

    @Override
    public View createView(Context context, int position, Object data) {
        View view = View.inflate(context, R.layout.banner_page_item,null);
        ImageView imgBanner = (ImageView) view.findViewById(R.id.img_banner);
        // The data is cast without a check, so the banner must be given BannerInfo items only; any
        // other type throws ClassCastException.
        BannerInfo bannerInfo = (BannerInfo) data ;
        // Skip type 100 shows the bundled drawable with 12dp rounded corners, using the default
        // image as placeholder, instead of a downloaded picture.
        if (100 == bannerInfo.getSkipType()) {
            ImageLoadHelper.loadResourceRound(
                    context,
                    R.drawable.icon_youth_model_banner,
                    imgBanner,
                    R.drawable.monster_default_image,
                    DensityUtils.dpToPx(12.0F));
        } else {
            // An empty banner picture falls back to the icon URL.
            ImageLoader.load(TextUtils.isEmpty(bannerInfo.getBannerPic()) ? bannerInfo.getIconUrl() : bannerInfo.getBannerPic(), imgBanner);
        }
        return view;
    }
}
