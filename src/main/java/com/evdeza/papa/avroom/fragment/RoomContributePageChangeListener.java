/*
 * Keeps RoomContributeListFragment's tabs in step with its pager: when a page is selected, the tab
 * at the same index is selected.
 */
package com.evdeza.papa.avroom.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * A swipe to another ranking page selects its tab.
 */
class RoomContributePageChangeListener implements ViewPager.OnPageChangeListener {
    final RoomContributeListFragment fragment;

    RoomContributePageChangeListener(RoomContributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page and tab indexes must match one for one.
        fragment.tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
