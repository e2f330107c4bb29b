/*
 * String constants; COUNTDOWN_FORMAT takes the remaining seconds as an integer for String.format.
 */
package com.zenbevio.secure.res;

/**
 * Texts of the SMS countdown (seconds) and of the pattern-lock screen.
 */
public class StringRes {
    public static final String COUNTDOWN_FORMAT = "%d秒";
    public static final String PAY_SUCCESS = "手势密码设置成功";
}
