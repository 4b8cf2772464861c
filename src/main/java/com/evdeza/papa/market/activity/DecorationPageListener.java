/*
 * Keeps MyDecorationsActivity's tab state in step with ViewPager swipes. Each selected page
 * restyles the tab strip and is stored as currentTab, which DecorationActionListener checks before
 * it reacts.
 */
package com.evdeza.papa.market.activity;

import androidx.viewpager.widget.ViewPager;

class DecorationPageListener implements ViewPager.OnPageChangeListener {
    final MyDecorationsActivity activity;

    DecorationPageListener(MyDecorationsActivity myDecorationsActivity) {
        this.activity = myDecorationsActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // selectTab runs before currentTab is reassigned, so while it runs, currentTab still holds
        // the previous page.
        activity.selectTab(position);
        activity.currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
