/*
 * Extracts one query parameter from a url.
 */
package com.evdeza.papa.utils;

import android.net.Uri;

public class UrlUtils {

    /**
     * The decoded value of a query parameter, or null when the url does not carry it.
     */
    public static String getUrlParam(String url, String name) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Opaque uris such as mailto: have no query, so they give null. A repeated parameter gives
        // its first value.
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }
}
