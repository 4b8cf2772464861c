package com.evdeza.papa.utils;

import android.os.Environment;

/**
 * 应用在外部存储上的固定路径
 */
public class AppPaths {

    /**
     * The channel is written here once storage permission is granted and read at the next start,
     * so it survives reinstalling the app.
     */
    public static final String channelFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/papa/.channel";
}
