// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.sys.ScreenUtil: screen size and dp
// conversion, from the display metrics (NimUIKit.init refreshes them from the app's resources).
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    private static float density;

    static {
        init(Resources.getSystem().getDisplayMetrics());
    }

    public static void init(Context context) {
        init(context.getResources().getDisplayMetrics());
    }

    private static void init(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width for a dialog: 85% of the shorter screen side. */
    public static int getDialogWidth() {
        return (int) (Math.min(screenWidth, screenHeight) * 0.85f);
    }

    /** Height left for the app: the display height less the status bar. */
    public static int getAvailableHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDisplayMetrics().heightPixels - (id > 0 ? res.getDimensionPixelSize(id) : 0);
    }
}
