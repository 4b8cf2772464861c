/*
 * Routes Logger output through the Android adapter, but lets a message print only when the global
 * DebugConfig.isDebug flag is true, whatever its priority or tag.
 */
package com.bytedance.signal;

import com.evdeza.papa.libcommon.config.DebugConfig;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.AndroidLogAdapter;

class AppLogAdapter extends AndroidLogAdapter {
    final MainApplication application;

    AppLogAdapter(MainApplication application, FormatStrategy formatStrategy) {
        super(formatStrategy);
        this.application = application;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return DebugConfig.isDebug;
    }
}
