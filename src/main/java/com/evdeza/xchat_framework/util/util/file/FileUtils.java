/*
 * Resolves files in a pictures directory: the external one when the app has external storage, else
 * one under its internal files. getPhotoFile forwards to getFile.
 */
package com.evdeza.xchat_framework.util.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * A file of that name in the app's picture directory, which is created if missing.
     */
    public static File getFile(Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // Only the directory is created; the returned file itself is not.
        dir.mkdirs();
        return new File(dir, name);
    }

    public static File getPhotoFile(Context context, String name) {
        return getFile(context, name);
    }
}
