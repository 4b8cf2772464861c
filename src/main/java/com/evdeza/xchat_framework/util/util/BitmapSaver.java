/*
 * Writes bitmaps to PNG files; saveBitmap forwards to save.
 */
package com.evdeza.xchat_framework.util.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /**
     * Writes the bitmap as a PNG to path, creating the parent directories.
     */
    public static boolean save(Bitmap bitmap, String path) {
        File file = new File(path);
        // A bare file name has no parent, so nothing is created then.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The stream is closed on both return paths, and a failure to open it returns false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path);
    }
}
