/*
 * Shows the guide's enter button only while the last page is selected, reading the page count from
 * the activity's guideAdapter field.
 */
package com.evdeza.papa;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final UserGuideActivity activity;

    GuidePageChangeListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // With three pages, index 2 shows the button, and indexes 0 and 1 hide it with GONE.
        if (i == activity.guideAdapter.getCount() - 1) {
            activity.enterHomeButton.setVisibility(View.VISIBLE);
        } else {
            activity.enterHomeButton.setVisibility(View.GONE);
        }
    }
}
