/*
 * Moves the contribution pager to the tab the user selects. Reselecting a tab does nothing.
 */
package com.evdeza.papa.avroom.fragment;

import com.flyco.tablayout.listener.OnTabSelectListener;

class RoomContributeTabListener implements OnTabSelectListener {
    final RoomContributeListFragment fragment;

    RoomContributeTabListener(RoomContributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelect(int i) {
        fragment.viewPager.setCurrentItem(i);
    }

    @Override
    public void onTabReselect(int i) {
    }
}
