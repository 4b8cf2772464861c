/*
 * Shortens counts with 万 and 亿 using DecimalFormat in the default locale.
 */
package com.evdeza.papa.utils;

import java.text.DecimalFormat;

/**
 * 大数字的简写：一万起用“万”，一亿起用“亿”，最多两位小数
 */
public class NumberFormatUtils {

    public static String format(long number) {
        // The pattern keeps up to two decimals and drops trailing zeros: 15000 gives "1.5万",
        // 100000000 gives "1亿", and 9999 stays "9999".
        DecimalFormat format = new DecimalFormat("#.##");
        if (Math.abs(number) >= 100000000L) {
            return format.format(number / 100000000d) + "亿";
        }
        if (Math.abs(number) >= 10000L) {
            return format.format(number / 10000d) + "万";
        }
        return String.valueOf(number);
    }

    /**
     * The same for a number typed as text; text that is not a whole number comes back unchanged.
     */
    public static String format(String number) {
        try {
            // Long.parseLong rejects null, decimals and spaces, so those inputs come back as
            // given, null included.
            return format(Long.parseLong(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
