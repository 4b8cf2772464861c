/*
 * Hosts the JS component registered as "DailyMissionView" and gives native code a static launcher
 * for it.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;

public class DailyMissionViewActivity extends RNBaseActivity {


    @Override
    protected String getModuleName() {
        return "DailyMissionView";
    }

    public static void launch(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DailyMissionViewActivity.class);
        context.startActivity(intent);
    }
}
