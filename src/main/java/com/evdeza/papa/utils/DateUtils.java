/*
 * Formats time spans and timestamps as text and maps a birth date to its star sign. formatDuration
 * splits a millisecond count into days, hours, minutes and seconds, and formatCountdown is the
 * same call under another name. The two timestamp formatters build a fresh SimpleDateFormat on
 * every call in the default time zone, so no instance is shared between threads. getConstellation
 * compares the parsed day with the first day of the next sign in that month, using two parallel
 * arrays.
 */
package com.evdeza.papa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时长和星座
 */
public class DateUtils {

    private static final String[] UNITS = {"天", "小时", "分", "秒"};
    /**
     * Indexed by Calendar month, with 0 for January, each entry is the day of that month on which
     * the next sign begins. CONSTELLATIONS has one more entry, so month + 1 stays in range for
     * December.
     */
    private static final int[] CONSTELLATION_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * A span of milliseconds as days, hours, minutes and seconds, starting at the first unit that
     * is not zero and showing at most maxUnits units, e.g. 65000 gives "1分5秒".
     */
    public static String formatDuration(long millis, int maxUnits) {
        // Negative spans count as zero and leftover milliseconds are dropped, so 1999 gives "1秒".
        long seconds = Math.max(millis, 0) / 1000;
        long[] values = {seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
        StringBuilder sb = new StringBuilder();
        int shown = 0;
        for (int i = 0; i < values.length && shown < maxUnits; i++) {
            // Leading zero units are skipped, but the last unit never is, so 0 gives "0秒". Once a
            // unit is shown, later zeros are kept: 3601000 with maxUnits 3 gives "1小时0分1秒". A
            // maxUnits of 0 or less gives "".
            if (shown == 0 && values[i] == 0 && i < values.length - 1) {
                continue;
            }
            sb.append(values[i]).append(UNITS[i]);
            shown++;
        }
        return sb.toString();
    }

    public static String formatCountdown(long millis, int maxUnits) {
        return formatDuration(millis, maxUnits);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The star sign of a birth date in the given format, or "" when it does not parse.
     */
    public static String getConstellation(String birthDate, SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(birthDate));
        } catch (ParseException e) {
            return "";
        }
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Jan 19 gives CONSTELLATIONS[0] and Jan 20 gives [1]. Dec 22 reaches [12], the second 摩羯座
        // entry.
        return day < CONSTELLATION_START[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }
}
