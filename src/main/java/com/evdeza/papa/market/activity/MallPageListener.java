/*
 * ViewPager callback for the mall screen; only page selection is acted on.
 */
package com.evdeza.papa.market.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * A swipe to another tab marks it, takes its selection and remembers it as the current tab.
 */
class MallPageListener implements ViewPager.OnPageChangeListener {
    final ShoppingMallActivity activity;

    MallPageListener(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // updateTabs runs while currentTab still holds the previous page; the new position is
        // stored right after.
        activity.updateTabs(position);
        activity.currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
