/*
 * Pager listener that acts only on page selection, updating the viewer activity's counter label;
 * the two scroll callbacks are left empty.
 */
package com.evdeza.papa.ui.user;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowPhotoActivity activity;
    PageChangeListener(ShowPhotoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Shows a one-based position over the adapter's page count; for example, selecting index 2 of
     * 5 pages displays "3/5" because pos + 1 is added before the string is joined.
     */
    @Override
    public void onPageSelected(int pos) {
        if(pos==0)
            activity.countView.setText(pos + 1 + "/" + activity.photoAdapter.getCount());
        activity.countView.setText(pos + 1 + "/" + activity.photoAdapter.getCount());
    }
}
