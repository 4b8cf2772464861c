/*
 * Formats epoch milliseconds with SimpleDateFormat in the default locale and time zone, and
 * formats durations with a custom min/sec pattern. A new formatter is built on every call, so no
 * formatter is shared between threads.
 */
package com.evdeza.xchat_framework.util.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The date, followed by the time of day when showTime is set, with seconds when showSeconds
     * is set too.
     */
    public static String format(Context context, long millis, boolean showTime, boolean showSeconds) {
        // For example, showTime true with showSeconds false gives "yyyy-MM-dd HH:mm". showSeconds
        // alone adds nothing.
        String pattern = "yyyy-MM-dd";
        if (showTime) {
            pattern += showSeconds ? " HH:mm:ss" : " HH:mm";
        }
        return format(millis, pattern);
    }

    /**
     * A duration in milliseconds in a pattern whose "min" and "sec" stand for two-digit minutes and
     * seconds, e.g. 83000 with "min:sec" gives "01:23".
     */
    public static String formatTime(long millis, String pattern) {
        long seconds = millis / 1000;
        // Minutes do not wrap at 60, so 3723000 with "min:sec" gives "62:03". "min" is replaced
        // before "sec".
        return pattern.replace("min", String.format(Locale.US, "%02d", seconds / 60))
                .replace("sec", String.format(Locale.US, "%02d", seconds % 60));
    }
}
