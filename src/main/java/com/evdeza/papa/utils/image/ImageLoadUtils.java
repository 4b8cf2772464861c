/*
 * Adds alternative names for the rounded-image loaders inherited from ImageLoader in this package,
 * forwarding every argument unchanged.
 */
package com.evdeza.papa.utils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageLoader的别名入口，另加几种圆角写法
 */
public class ImageLoadUtils extends ImageLoader {

    /**
     * The image with rounded corners of the given radius.
     */
    public static void loadImage(String url, ImageView imageView, int radius) {
        loadRoundImage(url, imageView, radius);
    }

    public static void loadRoundedImage(String url, ImageView imageView, int radius) {
        loadRoundImage(url, imageView, radius);
    }

    public static void loadRoundImage(String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        loadRoundedWithBorder(url, imageView, radius, borderWidth, borderColor);
    }

    public static void loadOriginal(Context context, String url, ImageView imageView) {
        // The fully qualified name is needed because the simple name ImageLoader here means the
        // superclass in this package, not com.evdeza.papa.image.ImageLoader.
        com.evdeza.papa.image.ImageLoader.loadOriginal(context, url, imageView);
    }
}
