// Stand-in for Umeng push's com.umeng.message.UmengMessageService: the app's service that gets each
// push message (the JSON body in the intent's "body" extra) in onMessage, off the main thread.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    public abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) onMessage(this, intent);
    }
}
