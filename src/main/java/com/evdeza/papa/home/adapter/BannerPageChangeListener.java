/*
 * Forwards banner page selections to the home index adapter's listener. When the banner settles on
 * a page, it fetches the page view at the banner's current position. If that view is a hot-room
 * view, it is passed to onRoomSelected. Scroll progress and scroll-state callbacks are ignored.
 */
package com.evdeza.papa.home.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;
import com.to.aboomy.banner.Banner;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeIndexAdapter adapter;

    final Banner banner;

    BannerPageChangeListener(HomeIndexAdapter adapter, Banner banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page is resolved from getCurrentPosition(), not from the callback's position. Both
        // values are logged for comparison.
        int currentPos = banner.getCurrentPosition();
        Logger.i("onPageSelected---position="+position + "  --currentPage="+currentPos);
        View page = banner.getPageView(currentPos);
        // Nothing is reported when the page view is missing, when it is an ordinary banner image,
        // or when no listener has been set on the adapter.
        if (page != null && page instanceof HotRoomViewFactory.HotRoomView && adapter.listener != null) {
            adapter.listener.onRoomSelected((HotRoomViewFactory.HotRoomView) page);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
