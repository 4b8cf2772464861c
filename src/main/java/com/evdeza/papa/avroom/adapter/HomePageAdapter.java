/*
 * Serves a caller-supplied list of fragments to a pager. The list is kept by reference, so its
 * size at the time of the call is the page count.
 */
package com.evdeza.papa.avroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {

    //this is for fragments container
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list; in that case getCount reports 0, so the pager has
        // no position to request.
        if (fragments == null || fragments.size() == 0)
            return null;
        return fragments.get(position);
    }

    public HomePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

}
