/*
 * Returns the width in pixels from the display metrics held by the context's resources.
 */
package com.evdeza.papa.libcommon.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
