/*
 * Formats a double for display with a fixed two-decimal pattern.
 */
package com.evdeza.papa.libcommon.utils;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * At most two decimals and no trailing zeros: 12.50 gives "12.5", 3.0 gives "3".
     */
    public static String formatDouble(double value) {
        // DecimalFormat rounds half to even and uses the default locale's decimal separator, so
        // 0.125 gives "0.12".
        return new DecimalFormat("0.##").format(value);
    }
}
