/*
 * init registers one lifecycle callback that keeps live activities ordered with the most recently
 * resumed last, and counts started activities. The static getters read that shared state, which is
 * updated from lifecycle callbacks on the main thread.
 */
package com.evdeza.papa.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用内已创建的Activity（按创建顺序）和处于前台的数量
 */
public class ActivityStack {

    private static Application application;
    /**
     * Holds strong references until onActivityDestroyed removes them.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Raised on start and lowered on stop, so zero means no activity is visible.
     */
    private static int startedCount;

    /**
     * Registers once per application; MainApplication and XChatApplication both call this with the same application.
     */
    public static void init(Application app) {
        // Calling init again with the same app does nothing. A different app would register a
        // second callback, and both would update the same list and counter.
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A newly created activity is on top until another one resumes.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity moves to the top of the stack.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal works wherever the activity sits, so the one below it becomes the top.
                activities.remove(activity);
            }
        });
    }

    /**
     * The activity on top, or null when none is alive.
     */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * The top activity, or the application while no activity is alive.
     */
    public static Context getContext() {
        Activity top = getTopActivity();
        return top != null ? top : application;
    }

    public static boolean isAppInBackground() {
        // Also true before init has run, since the counter starts at 0.
        return startedCount <= 0;
    }
}
