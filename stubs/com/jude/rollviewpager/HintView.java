// Stand-in for RollViewPager 1.4.6 (not served here): HintView, the page indicator of a RollPagerView.
package com.jude.rollviewpager;

public interface HintView {
    /** Makes one mark per page. */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
