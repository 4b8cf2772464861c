/*
 * Pages through a caller-supplied list of fragments, one page per fragment, in list order.
 */
package com.evdeza.papa.avroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 房间贡献榜
 */

public class RoomContributeListAdapter extends FragmentPagerAdapter {

	/**
	 * Held as given; the page count and the pages follow this list's contents.
	 */
	private List<Fragment> mFragments;

	public RoomContributeListAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

}
