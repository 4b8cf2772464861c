/*
 * release reads three hidden fields of the InputMethodManager by reflection and clears each one
 * that holds a view whose context is the given activity. This stops the manager from referencing
 * that activity's views. It does nothing when no input method service is returned.
 */
package com.evdeza.papa.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 释放系统对已销毁Activity的引用：输入法管理器会一直持有最后获得焦点的View
 */
public class ActivityReleaseHelper {

    private static final String[] IMM_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void release(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                // The fields are private, so access must be opened before get and set.
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views that belong to this activity are cleared.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // The field does not exist on this platform version.
            }
        }
    }
}
