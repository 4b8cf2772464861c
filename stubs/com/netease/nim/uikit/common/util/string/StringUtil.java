// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.string.StringUtil.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** null, empty or only blanks */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /** Drops spaces, tabs and line breaks, e.g. " a b\n" -> "ab". */
    public static String removeBlanks(String content) {
        return content == null ? null : content.replaceAll("\\s", "");
    }
}
