// Stand-in for RollViewPager 1.4.6 (com.jude:rollviewpager, not served here): Util.
package com.jude.rollviewpager;

import android.content.Context;

public class Util {
    /** dp to px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
