// Stand-in for the aboomy Banner (JitPack only): Indicator, the page marks a Banner shows over its bottom edge.
package com.to.aboomy.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public interface Indicator extends ViewPager.OnPageChangeListener {
    void initIndicatorCount(int pagerCount);

    View getView();
}
