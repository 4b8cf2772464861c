/*
 * Validates login and password forms. The is methods only test, and the others are aliases. Each
 * check method either returns true or, through fail, shows a toast with the reason and returns
 * false. The || in them calls fail only when the test is false. Phone numbers follow
 * TextFormatUtils.isPhoneNumber.
 */
package com.evdeza.papa.utils;

import android.text.TextUtils;

import com.evdeza.xchat_framework.util.config.BasicConfig;

/**
 * 表单输入检查。is*只判断；check*不通过时弹出原因
 */
public class Validator {

    public static boolean isValidPhone(String phone) {
        return TextFormatUtils.isPhoneNumber(phone);
    }

    public static boolean isPhoneValid(String phone) {
        return isValidPhone(phone);
    }

    /**
     * An SMS code is 4 to 8 digits.
     */
    public static boolean isValidSmsCode(String code) {
        return code != null && code.matches("\\d{4,8}");
    }

    public static boolean isCodeValid(String code) {
        return isValidSmsCode(code);
    }

    /**
     * A login password is 6 to 16 characters.
     */
    public static boolean isValidPassword(String password) {
        // Length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
        // twice.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    /**
     * The account is a phone number or an app id, so any non-empty text is accepted.
     */
    public static boolean isAccountValid(String account) {
        return !TextUtils.isEmpty(account);
    }

    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return fail("请输入手机号");
        }
        // Empty and malformed input get different messages, which is why the empty test must come
        // first.
        return isValidPhone(phone) || fail("请输入正确的手机号");
    }

    public static boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return fail("请输入验证码");
        }
        return isValidSmsCode(code) || fail("请输入正确的验证码");
    }

    public static boolean checkOldPassword(String password) {
        return !TextUtils.isEmpty(password) || fail("请输入当前密码");
    }

    /**
     * emptyTipRes is the string shown when nothing was typed.
     */
    public static boolean checkPassword(String password, int emptyTipRes) {
        if (TextUtils.isEmpty(password)) {
            // emptyTipRes is a string resource id, read through the app context in BasicConfig.
            return fail(BasicConfig.INSTANCE.getAppContext().getString(emptyTipRes));
        }
        return isValidPassword(password) || fail("密码长度为6-16位");
    }

    /**
     * A pay password is exactly 6 digits.
     */
    public static boolean checkPayPassword(String password, int emptyTipRes) {
        if (TextUtils.isEmpty(password)) {
            return fail(BasicConfig.INSTANCE.getAppContext().getString(emptyTipRes));
        }
        // Both null and empty count as empty here. Anything else must be exactly six ASCII digits.
        return password.matches("\\d{6}") || fail("支付密码为6位数字");
    }

    public static boolean checkSame(String password, String confirm) {
        // TextUtils.equals treats two nulls, or two empty strings, as equal, so that pair passes
        // this test on its own.
        return TextUtils.equals(password, confirm) || fail("两次输入的密码不一致");
    }

    private static boolean fail(String tip) {
        ToastUtils.show(tip);
        return false;
    }
}
