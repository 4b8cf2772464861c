package com.evdeza.papa.avroom.fragment;

import com.flyco.tablayout.a.a_2;

class RoomContributeTabListener implements a_2 {
    final RoomContributeListFragment fragment;

    RoomContributeTabListener(RoomContributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int i) {
        fragment.viewPager.setCurrentItem(i);
    }

    @Override
    public void a(int i) {
    }
}
