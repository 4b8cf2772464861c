/*
 * Hosts the JS component registered as "RoomRankView" and starts it when given a non-null context.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;

public class RNRoomRankViewActivity extends RNBaseActivity {

    @Override
    protected String getModuleName() {
        return "RoomRankView";
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RNRoomRankViewActivity.class);
        context.startActivity(intent);
    }

}
