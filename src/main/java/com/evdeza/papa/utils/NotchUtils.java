/*
 * Measures the top display cutout from the window insets and returns it in dp through
 * DensityUtils.pxToDp.
 */
package com.evdeza.papa.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchUtils {

    /**
     * Height in dp of the display cutout at the top of the activity's window; 0 without one.
     */
    public static int getNotchHeight(Context context) {
        // DisplayCutout exists only from Android P onward, and only an Activity has a window to
        // ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return 0;
        }
        // Root insets are null until the decor view is attached, in which case the result is also
        // 0.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : DensityUtils.pxToDp(cutout.getSafeInsetTop());
    }
}
