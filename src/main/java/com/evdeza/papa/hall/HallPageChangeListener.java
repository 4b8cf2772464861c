/*
 * Keeps HallAndMsgActivity's tabs in step with its pager: each page selection, by swipe or by
 * setCurrentItem, passes the new position to selectTab.
 */
package com.evdeza.papa.hall;

import androidx.viewpager.widget.ViewPager;

/**
 * A swipe to another page marks its tab.
 */
class HallPageChangeListener implements ViewPager.OnPageChangeListener {
    final HallAndMsgActivity activity;

    HallPageChangeListener(HallAndMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is passed unchanged, so page indexes and tab indexes must line up.
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
