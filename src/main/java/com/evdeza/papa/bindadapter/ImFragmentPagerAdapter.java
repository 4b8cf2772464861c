/*
 * Pager adapter over a fixed list of fragments, with one page per entry and no page titles.
 */
package com.evdeza.papa.bindadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a fixed list of fragments, one page each, in list order.
 */
public class ImFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ImFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The one-argument constructor keeps the older behavior in which setUserVisibleHint is
        // called on page changes, which BaseLazyFragment uses.
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so getItem is never asked for one.
        return fragments == null ? 0 : fragments.size();
    }
}
