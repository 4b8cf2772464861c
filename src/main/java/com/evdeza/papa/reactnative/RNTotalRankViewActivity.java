package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;

/**
 * Hosts the JS component registered as "TotalRankView" and starts it when given a non-null
 * context.
 */
public class RNTotalRankViewActivity extends RNBaseActivity {

    @Override
    protected String getModuleName() {
        return "TotalRankView";
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RNTotalRankViewActivity.class);
        context.startActivity(intent);
    }
}
