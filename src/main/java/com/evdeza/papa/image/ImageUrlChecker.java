/*
 * Reports every URL as valid; the argument is never read.
 */
package com.evdeza.papa.image;

public class ImageUrlChecker {

    public static boolean isValidUrl(String url) {
        return true;
    }
}
