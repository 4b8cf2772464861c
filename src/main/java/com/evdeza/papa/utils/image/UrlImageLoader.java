/*
 * Forwards the URL and view to ImageLoader.loadImage and adds nothing of its own.
 */
package com.evdeza.papa.utils.image;

import android.widget.ImageView;

/**
 * 按地址加载图片到控件
 */
public class UrlImageLoader {

    public static void loadInto(String url, ImageView imageView) {
        ImageLoader.loadImage(url, imageView);
    }
}
