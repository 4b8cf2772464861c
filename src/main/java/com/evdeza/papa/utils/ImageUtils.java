/*
 * Encodes a bitmap into an in-memory byte array. The quality of 100 matters only for lossy formats
 * such as JPEG and WEBP, since PNG ignores it.
 */
package com.evdeza.papa.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * The bitmap encoded at full quality in the given format.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
