/*
 * Converts between dp and pixels using the system display density, rounding to the nearest pixel.
 * Every other method is an alias of dpToPx or pxToDp.
 */
package com.evdeza.papa.utils;

import android.content.res.Resources;

/**
 * dp与px换算，按屏幕密度四舍五入
 */
public class DensityUtils {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values half up: 10dp at density 2.75 is 27.5
        // + 0.5, which gives 28.
        return (int) (dp * density() + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int pxToDp(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int px2dip(float px) {
        return pxToDp(px);
    }
}
