/*
 * Every overload ends in show(Context, String, int), which makes a Toast and shows it at once. The
 * overloads that take no Context use the app context from BasicConfig, so that context must be set
 * before they are called.
 */
package com.evdeza.xchat_framework.util.util;

import android.content.Context;
import android.widget.Toast;

import com.evdeza.xchat_framework.util.config.BasicConfig;

/**
 * Toast提示，不带Context的方法用应用上下文
 */
public class ToastUtil {

    public static void show(String text) {
        show(BasicConfig.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        // resId is turned into its string through the given context before showing.
        show(context, context.getString(resId), duration);
    }

    public static void showText(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void show(Context context, String text, int duration) {
        // A Toast must be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }
}
