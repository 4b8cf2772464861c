/*
 * Three names for the same call, each handing the text straight to ToastUtil unchanged.
 */
package com.evdeza.papa.utils;

import com.evdeza.xchat_framework.util.util.ToastUtil;

/**
 * 短时Toast，用应用上下文
 */
public class ToastUtils {

    public static void show(String text) {
        ToastUtil.show(text);
    }

    public static void showToast(String text) {
        ToastUtil.show(text);
    }

    public static void showShort(String text) {
        ToastUtil.show(text);
    }
}
