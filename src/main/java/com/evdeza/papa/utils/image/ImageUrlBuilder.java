/*
 * Appends the image host's sizing parameters to a URL; null, empty and other hosts' URLs come back
 * as they are.
 */
package com.evdeza.papa.utils.image;

import android.text.TextUtils;

/**
 * 图片地址加上图床的缩放参数（只对图床地址生效）
 */
public class ImageUrlBuilder {

    /**
     * E.g. "a.jpg" on the image host becomes "a.jpg?imageslim|imageView2/1/w/100/h/100"; other
     * urls come back unchanged.
     */
    public static String buildSizedUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || !url.contains("img.cdn.example")) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // A URL that already has a query keeps it and gains only the sizing part, e.g. "a.jpg?x"
        // ends in "?x|imageView2/1/w/100/h/100".
        if (!url.contains("?")) {
            builder.append("?imageslim");
        }
        return builder.append("|imageView2/1/w/").append(width).append("/h/").append(height).toString();
    }
}
