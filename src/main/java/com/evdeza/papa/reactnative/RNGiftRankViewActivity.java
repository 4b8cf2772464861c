/*
 * Hosts the JS component registered as "GiftRankView"; launch starts it from any non-null context.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;

public class RNGiftRankViewActivity extends RNBaseActivity {


    @Override
    protected String getModuleName() {
        return "GiftRankView";
    }

    /**
     * 打开gift activity
     */
    public static void launch(Context context) {
        // A null context is ignored and no activity is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RNGiftRankViewActivity.class);
        context.startActivity(intent);
    }
}
