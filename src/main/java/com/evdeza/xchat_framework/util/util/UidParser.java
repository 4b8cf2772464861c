/*
 * Takes the trailing digits off an account string; parseUid turns them into a long.
 */
package com.evdeza.xchat_framework.util.util;

/**
 * 从账号（IM账号可能带非数字前缀）中取出用户uid
 */
public class UidParser {

    /**
     * The trailing digits of an account, e.g. "123" for "dev_123"; 0 when there are none.
     */
    public static long parseUid(String account) {
        String uid = parse(account);
        // The empty case is checked first because Long.parseLong throws on an empty string.
        return uid.isEmpty() ? 0 : Long.parseLong(uid);
    }

    /**
     * The trailing digits of an account as a string, empty when there are none.
     */
    public static String parse(String account) {
        if (account == null) {
            return "";
        }
        int start = account.length();
        // Walks back from the end while characters are digits, so "a1b23" gives "23" and "abc"
        // gives "".
        while (start > 0 && Character.isDigit(account.charAt(start - 1))) {
            start--;
        }
        return account.substring(start);
    }
}
