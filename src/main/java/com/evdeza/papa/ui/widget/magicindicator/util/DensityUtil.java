/*
 * Converts density-independent values to pixels using the display's density factor.
 */
package com.evdeza.papa.ui.widget.magicindicator.util;

import android.content.Context;

public final class DensityUtil {

    public static int dp2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10.3dp at
        // density 3 gives 30.9 + 0.5, which truncates to 31.
        return (int) (dpValue * density + 0.5);
    }
}
