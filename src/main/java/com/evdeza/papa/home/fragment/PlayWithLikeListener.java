/*
 * When a tab is selected, asks the HomePlayWithFragment presenter to request that like type, then
 * restyles the fragment's tabs for the same type.
 */
package com.evdeza.papa.home.fragment;

import com.evdeza.papa.home.adapter.HomePlayWithAdapter;

class PlayWithLikeListener implements HomePlayWithAdapter.OnTabSelectListener {
    final HomePlayWithFragment fragment;

    PlayWithLikeListener(HomePlayWithFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int type) {
        this.fragment.getPresenter().requestLikeType(type);
        this.fragment.updateTabStyle(type);
    }
}
