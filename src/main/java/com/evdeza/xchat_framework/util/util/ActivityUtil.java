/*
 * Static checks on an activity's state; isActivityValid and isActivityTop only forward to isValid
 * and isTopActivity.
 */
package com.evdeza.xchat_framework.util.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

    /**
     * False for null, finishing or destroyed activities.
     */
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isValid(activity);
    }

    /**
     * True when the activity is the top activity of the app's foremost task.
     */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task only, the foremost one. On newer Android versions this list holds only
        // the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // No task or no top activity gives false rather than an exception.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compares class names alone, so any instance of the same activity class on top counts as
        // top.
        return top.getClassName().equals(activity.getClass().getName());
    }

    public static boolean isActivityTop(Activity activity) {
        return isTopActivity(activity);
    }
}
