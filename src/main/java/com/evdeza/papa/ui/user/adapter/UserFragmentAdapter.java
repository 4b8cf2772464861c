/*
 * State-saving pager adapter that serves fragments from a caller-supplied list, in list order.
 */
package com.evdeza.papa.ui.user.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class UserFragmentAdapter  extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public UserFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so getItem, which indexes the list directly, is only asked
        // for existing pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
