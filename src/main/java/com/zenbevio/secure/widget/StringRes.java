/*
 * Holds the fixed texts of the SDK's views and dialogs, of which several are java.util.Formatter
 * patterns taking the arguments their specifiers show.
 */
package com.zenbevio.secure.widget;

/**
 * Texts of the SDK's card forms and dialogs. expiryFormat takes (MM, yyyy) and ends with one character after the year, which BankCardDialog relies on to read back YYMM.
 */
public class StringRes {
    public static final String altPayTitle = "银行卡签约";
    public static final String payTitle = "银行卡支付";
    public static final String cancel = "取消";
    public static final String confirm = "确定";
    public static final String cardHint = "暂不可用";
    public static final String currentCardHint = "当前卡";
    /**
     * Takes one string argument.
     */
    public static final String cardInfoFormat = "请补充%s的信息";
    public static final String cardNoFormat = "卡号 %s";
    public static final String creditCardTitle = "信用卡";
    public static final String debitCardTitle = "借记卡";
    public static final String datePickerTitle = "有效期";
    /**
     * With the month "05" the result starts with "05" and ends with the four year digits followed
     * by one final character, so the year always sits just before the last character.
     */
    public static final String expiryFormat = "%s月/%s年";
    /**
     * Pads the month to two digits: 3 gives "03", followed by the month character.
     */
    public static final String monthFormat = "%02d月";
    public static final String firstInputEmpty = "请输入持卡人姓名";
    public static final String secondInputEmpty = "请输入身份证号";
    public static final String thirdInputEmpty = "请输入手机号";
    public static final String patternLockMessage = "为了支付安全，请先设置手势密码";
    public static final String patternLockButton = "设置手势密码";
    public static final String submitting = "正在提交...";
    public static final String cardLookupFailed = "无法识别该卡号";
    public static final String newCardLabel = "使用新卡支付";
    public static final String smsButtonLabel = "获取";
}
