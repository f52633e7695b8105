/*
 * Whole-string regex checks; a null argument throws.
 */
package com.briderel.util;

/**
 * 输入校验
 */
public class ValidationUtil {
    /**
     * 以 1 开头的 11 位数字
     */
    public static boolean isMobileNumber(String phone) {
        return phone.matches("1\\d{10}");
    }

    /**
     * 只含字母和数字且两者都有，长度 min 到 max
     */
    public static boolean isValidPassword(String password, int min, int max) {
        // min and max become the quantifier, so 6 and 16 give {6,16}. A min above max makes an
        // invalid pattern and throws.
        return password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{" + min + "," + max + "}");
    }
}
