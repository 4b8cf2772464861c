/*
 * Maps a date to its Chinese star sign name from its month and day in the default time zone.
 */
package com.evdeza.xchat_core.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 星座
 */
public class StarUtils {

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    // The first day of the second sign in each month: 水瓶座 starts on 20 January, and so on.
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Before the month's start day the sign is the month's first one, otherwise the next:
        // month 0 day 25 (25 >= 20) gives CONSTELLATIONS[1], and month 11 day 23 gives index 12,
        // which is why 摩羯座 appears at both ends.
        return day < START_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }
}
