/*
 * Builds the app's folder path under the external storage root. The directory itself is not
 * created here.
 */
package com.evdeza.papa.utils;

import android.os.Environment;

/**
 * 保存到外部存储的文件所在目录
 */
public class StorageDirs {

    /**
     * The directory for pictures the app saves, ending with a separator.
     */
    public static String getSavePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/papa/";
    }
}
