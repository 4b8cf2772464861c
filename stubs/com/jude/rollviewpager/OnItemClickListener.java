// Stand-in for RollViewPager 1.4.6 (not served here): OnItemClickListener, told the position of a tapped page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
