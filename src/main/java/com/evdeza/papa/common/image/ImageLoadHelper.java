/*
 * Static shortcuts over ImageLoader that pass their arguments straight to loadOriginal and
 * loadSizedImage.
 */
package com.evdeza.papa.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.evdeza.papa.image.ImageLoader;

/**
 * ImageLoader的别名入口（需传Context），另加两种写法
 */
public class ImageLoadHelper extends ImageLoader {

    /**
     * Takes the same arguments in the same order as loadOriginal and adds nothing.
     */
    public static void load(Context context, String url, ImageView imageView) {
        loadOriginal(context, url, imageView);
    }

    /**
     * An avatar-sized image with the default head as placeholder; needSized as in loadSizedImage.
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean needSized) {
        loadSizedImage(context, url, imageView, needSized);
    }
}
