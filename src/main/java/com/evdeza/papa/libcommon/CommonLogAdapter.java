/*
 * Builds on AndroidLogAdapter, but isLoggable returns false for every priority and tag, so no
 * message passes through this adapter.
 */
package com.evdeza.papa.libcommon;

import com.orhanobut.logger.AndroidLogAdapter;

/**
 * 关闭所有日志输出
 */
class CommonLogAdapter extends AndroidLogAdapter {
    final CommonApplication application;

    CommonLogAdapter(CommonApplication application) {
        this.application = application;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return false;
    }
}
