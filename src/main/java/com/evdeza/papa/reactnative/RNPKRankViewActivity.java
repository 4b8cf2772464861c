/*
 * Hosts the JS component registered as "PKRankView". The status passed to launch is kept in a
 * process-wide static field, and JavaScript reads it back through RnConstantsToExport.isRed. The
 * most recent launch call wins.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;

public class RNPKRankViewActivity extends RNBaseActivity {

    private static int pkRankFlag;

    @Override
    protected String getModuleName() {
        return "PKRankView";
    }

    public static void launch(Context context, int status) {
        // The flag is stored before the null check, so even a call with a null context updates
        // what getPkRank returns.
        pkRankFlag = status;
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RNPKRankViewActivity.class);
        context.startActivity(intent);
    }

    public static int getPkRank() {
        return pkRankFlag;
    }
}
