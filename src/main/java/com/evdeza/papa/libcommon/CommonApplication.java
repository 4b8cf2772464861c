/*
 * Application base that, when created, registers a CommonLogAdapter with Logger; that adapter's
 * isLoggable rejects every message.
 */
package com.evdeza.papa.libcommon;

import android.app.Application;

import com.orhanobut.logger.Logger;

public class CommonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new CommonLogAdapter(this));
    }
}
