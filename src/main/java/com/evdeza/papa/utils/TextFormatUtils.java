/*
 * Cleans display text and checks phone and bank card numbers. All the format variants delegate to
 * format.
 */
package com.evdeza.papa.utils;

/**
 * 昵称、房间名等文字的显示处理，以及手机号、银行卡号的格式检查
 */
public class TextFormatUtils {

    /**
     * Text fit for one line: null becomes "", line breaks become spaces.
     */
    public static String format(String text) {
        // "\r\n" is replaced first so a Windows line break becomes one space, not two: "a\r\nb"
        // gives "a b".
        return text == null ? "" : text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }

    public static String formatText(String text) {
        return format(text);
    }

    public static String formatString(String text) {
        return format(text);
    }

    public static String formatNick(String nick) {
        return format(nick);
    }

    public static String formatNickname(String nick) {
        return format(nick);
    }

    public static String formatTitle(String title) {
        return format(title);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // String.matches requires the whole string to fit, so spaces or a +86 prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 16 to 19 digits that pass the Luhn check.
     */
    public static boolean isBankCardNumber(String card) {
        if (card == null || !card.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            // i counts from the rightmost digit, and every second digit from the right is doubled,
            // minus 9 if above 9. For example, "4111111111111111" sums to 8 + 7×2 + 8×1 = 30, so
            // it passes.
            int digit = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
