/*
 * Gives the navigation bar height, with DensityUtil deciding both whether a bar is present and how
 * tall it is.
 */
package com.evdeza.papa.utils;

import android.content.Context;

import com.evdeza.papa.libcommon.utils.DensityUtil;

public class NavigationBarUtils {

    /**
     * Height in pixels of the software navigation bar, or 0 when the device shows none.
     */
    public static int getNavigationBarSize(Context context) {
        return DensityUtil.hasNavBar(context) ? DensityUtil.getNavBarHeight(context) : 0;
    }
}
