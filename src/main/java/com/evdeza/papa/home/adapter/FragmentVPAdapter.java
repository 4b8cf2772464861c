/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, one page per entry
 * in list order. getPageTitle returns null whenever titles is null.
 */
package com.evdeza.papa.home.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentVPAdapter extends FragmentPagerAdapter {

    /**
     * Stored by reference; getItem and getCount read it directly, so it must not change size while
     * the pager is showing it.
     */
    private List<Fragment> fragments;

    private List<String> titles;

    public FragmentVPAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;

    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null title means the page has no title.
        if (titles == null) {
            return null;
        }
        return titles.get(position);
    }
}
