/*
 * Lays the window out under a transparent status bar and pushes chosen views down by the status
 * bar height, which is read from the framework dimension. setStatusBar prepares the window and can
 * call fitStatusBar. fitStatusBar adds top padding, fitTitleBar adds a top margin, and the
 * remaining methods are aliases.
 */
package com.evdeza.papa.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容画到透明状态栏下面，需要避开状态栏的控件加上它的高度
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the framework has no such dimension, so 0 is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Makes the status bar transparent with the content laid out beneath it; a given view is
     * moved down by the status bar's height.
     */
    public static void setStatusBar(Activity activity, View view) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because it overrides the colour set below.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to have any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces all earlier system UI flags on the decor view, such as a light status bar
        // flag, rather than adding to them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (view != null) {
            fitStatusBar(activity, view);
        }
    }

    public static void setStatusBar(Activity activity) {
        setStatusBar(activity, null);
    }

    public static void setTranslucent(Activity activity, View view) {
        setStatusBar(activity, view);
    }

    /**
     * Adds the status bar's height to the view's top padding.
     */
    public static void fitStatusBar(Context context, View view) {
        // Each call adds the height again, so a view must be fitted only once. With a 72px bar and
        // 10px of padding, the top padding becomes 82px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void adjustTopPadding(Context context, View view) {
        fitStatusBar(context, view);
    }

    /**
     * Moves the view below the status bar by adding its height to the top margin.
     */
    public static void fitTitleBar(Activity activity, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose parent uses plain LayoutParams, or that have no params yet, are left
        // unchanged. As with padding, the margin grows on every call.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    public static void adjustForStatusBar(Activity activity, View view) {
        fitTitleBar(activity, view);
    }
}
