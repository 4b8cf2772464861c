/*
 * Converts dp to pixels with the display density, and reads two framework navigation bar resources
 * by name.
 */
package com.evdeza.papa.libcommon.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, double dp) {
        // Adding 0.5 before the int cast rounds the result: at density 2.75, 10 dp is 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * dip2px, dpToPx and dipToPx are aliases of dp2px.
     */
    public static int dip2px(Context context, double dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, double dp) {
        return dp2px(context, dp);
    }

    /**
     * Whether the device shows a software navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the framework lacks the resource, which counts as no navigation bar.
        return id != 0 && res.getBoolean(id);
    }

    public static int getNavBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Gives the framework's configured height whether or not the bar is shown, so pair it with
        // hasNavBar; returns 0 when the resource is absent.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
