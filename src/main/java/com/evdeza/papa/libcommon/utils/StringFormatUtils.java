/*
 * Inserts blanks at given indices, for example to group the digits of a phone number.
 */
package com.evdeza.papa.libcommon.utils;

public class StringFormatUtils {

    /**
     * Puts a blank before each given index that lies inside the text: "13812345678" with 3 and 7
     * gives "138 1234 5678".
     */
    public static String formatStringWithBlank(String text, int... positions) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text);
        // Walking the indices backwards keeps each insert from shifting the ones still to come,
        // which assumes ascending positions; given 7 then 3, "13812345678" becomes "138 123
        // 45678".
        for (int i = positions.length - 1; i >= 0; i--) {
            // Indices are checked against the original length; 0 and the end are skipped, so no
            // leading or trailing blank appears.
            if (positions[i] > 0 && positions[i] < text.length()) {
                sb.insert(positions[i], ' ');
            }
        }
        return sb.toString();
    }
}
