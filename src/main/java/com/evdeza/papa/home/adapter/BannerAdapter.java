/*
 * Builds one rounded banner page for each BannerInfo in a StaticPagerAdapter. getView inflates the
 * page layout, loads the picture into it and attaches a click that passes that page's BannerInfo
 * to BannerSkipper. getCount reports the list size. The list passed to the constructor is stored,
 * not copied, so later changes to it show up in later getView and getCount calls.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.Util;
import com.evdeza.papa.banner.skip.BannerSkipper;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.BannerInfo;

import java.util.List;

/**
 * Pager adapter that builds one page per BannerInfo.
 */
public class BannerAdapter extends StaticPagerAdapter {
    private Context context;
    private List<BannerInfo> banners;
    private LayoutInflater inflater;

    public BannerAdapter(List<BannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position must lie in 0..size-1 of banners, or get throws.
        final BannerInfo bannerInfo = banners.get(position);
        String skipUrl = bannerInfo.getSkipUri();
        // attachToRoot is false because the pager adds the returned view to the container itself.
        FrameLayout radiusFrame = (FrameLayout) inflater.inflate(R.layout.banner_page_item,container, false);

        ImageView img_banner = radiusFrame.findViewById(R.id.img_banner);
        // Skip type 100 shows a bundled drawable instead of the server picture. Both branches use
        // the same placeholder and a corner radius of Util.dip2px(context, 12).
        if (100 == bannerInfo.getSkipType()) {
            ImageLoader.loadRound(context, Integer.valueOf(R.drawable.icon_youth_model_banner), img_banner, R.drawable.monster_default_image, Util.dip2px(context, 12));
        } else {
            ImageLoader.loadRound(context, bannerInfo.getBannerPic(), img_banner, R.drawable.monster_default_image, Util.dip2px(context, 12));
        }
        // The lambda captures this page's final bannerInfo, so each page jumps with its own
        // banner.
        img_banner.setOnClickListener(v -> {
            BannerSkipper.getInstance().jump(context, bannerInfo);
        });
        return radiusFrame;
    }



    @Override
    public int getCount() {
        return this.banners.size();
    }
}
