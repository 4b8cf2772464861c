/*
 * Small string helpers for emptiness, joining and lenient integer parsing.
 */
package com.evdeza.xchat_framework.util.util;

import java.util.Collection;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            // The separator goes only between items, e.g. [a, b, c] with "," gives "a,b,c"; an
            // empty collection gives "".
            if (!first) {
                sb.append(separator);
            }
            // append(Object) writes a null item as "null".
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    /**
     * The number in text, or defaultValue when it is not one.
     */
    public static int toInt(String text, int defaultValue) {
        try {
            // Null text, decimals and numbers outside the int range all fall back to defaultValue,
            // e.g. " 42 " gives 42 and "4.2" gives defaultValue.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
