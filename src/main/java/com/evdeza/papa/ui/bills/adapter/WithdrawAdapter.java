/*
 * Pager adapter with a fixed count of two pages. Position 0 shows the withdraw bill list and any
 * other position shows the red-packet withdraw list.
 */
package com.evdeza.papa.ui.bills.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdeza.papa.base.BaseFragment;
import com.evdeza.papa.ui.bills.fragmemt.WithdrawBillsFragment;
import com.evdeza.papa.ui.bills.fragmemt.WithdrawRedFragment;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    @Override
    public Fragment getItem(int i) {
        // The cache list is created lazily and read here, but nothing in this class adds to it, so
        // every call returns a newly built fragment. FragmentPagerAdapter only calls getItem when
        // it has no fragment for that position yet.
        if(fragments == null) {
            fragments = new ArrayList<>();
        }
        int size = fragments.size();
        BaseFragment fragment = null;
        if(size > 0 && size > i) {
            fragment = fragments.get(i);
        }
        if(i == 0) {
            if(fragment == null) {
                fragment = new WithdrawBillsFragment();
            }
        } else {
            if(fragment == null) {
                fragment = new WithdrawRedFragment();
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public WithdrawAdapter(FragmentManager fm) {
        super(fm);
    }
}
