/*
 * ViewPager callback for the friend search screen; scroll events are ignored and only page
 * selection is acted on.
 */
package com.evdeza.papa.market.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * A swipe to another list marks its tab and puts the keyboard away.
 */
class SearchFriendPageListener implements ViewPager.OnPageChangeListener {
    final SearchFriendActivity activity;

    SearchFriendPageListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTabs(position);
        // Runs after the tab update on every selection, whichever page is chosen.
        activity.hideIME();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
