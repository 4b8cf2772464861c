/*
 * Refreshes a prize-record page when it is selected, so a page that was swiped to shows current
 * records and not what it loaded before.
 */
package com.evdeza.papa.avroom.treasurebox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.evdeza.papa.common.ViewPagerAdapter;

/**
 * The record page turned to loads its records again, so each sort shows the latest.
 */
class RecordPageChangeListener implements ViewPager.OnPageChangeListener {
    final BoxPrizeRecordActivity activity;

    RecordPageChangeListener(BoxPrizeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager is looked up in the activity every time, and its adapter is cast to
        // ViewPagerAdapter.
        ViewPager viewPager = activity.findViewById(R.id.view_pager);
        Fragment page = ((ViewPagerAdapter) viewPager.getAdapter()).getItem(position);
        // Skips pages that are not a PrizeRecordFragment and fragments not yet added to the
        // activity.
        if (page instanceof PrizeRecordFragment && page.isAdded()) {
            ((PrizeRecordFragment) page).onRefresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
