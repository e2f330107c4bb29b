/*
 * Each constant is both the path suffix RequestHelper.sendRequest appends to the base URL and the
 * value it writes into the request's transcode field, e.g. base + "sms/verify".
 */
package com.zenbevio.secure.task;

/**
 * The gateway's transactions; RequestHelper posts each to the gateway URL + its code.
 */
public class TransCode {
    public static final String TRANS_ORDER_INIT = "order/init";
    public static final String TRANS_USER_QUERY = "user/query";
    public static final String TRANS_CARDNO_CHECK = "cardno/check";
    public static final String TRANS_BANKCARD_SIGN_PAY = "bankcard/pay";
    public static final String TRANS_BANKCARD_SIGN = "bankcard/sign";
    public static final String TRANS_BANKCARD_REMOVE = "bankcard/remove";
    public static final String TRANS_IDCARD_CHECK = "idcard/check";
    public static final String TRANS_SMS_VERIFY = "sms/verify";
    public static final String TRANS_PATTERN_SET = "pattern/set";
    public static final String TRANS_PATTERN_VERIFY = "pattern/verify";
}
