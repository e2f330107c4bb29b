/*
 * Holds constant texts for dialogs built in code. The two Format fields take String.format
 * arguments.
 */
package com.zenbevio.secure.ui;

/**
 * Texts of the pay dialogs. cardSummaryFormat takes (bank, card type, last four digits).
 */
public class StringRes {
    public static final String payTitle = "银行卡支付";
    public static final String prepayTitle = "预付款支付";
    public static final String defaultTitle = "提示";
    public static final String positiveLabel = "取消";
    public static final String negativeLabel = "确定";
    public static final String submitLabel = "确认支付";
    public static final String loadingMessage = "正在支付...";
    public static final String defaultCardTypeLabel = "借记卡";
    public static final String altCardTypeLabel = "信用卡";
    /**
     * For example, format(cardSummaryFormat, bankName, altCardTypeLabel, "1234") joins the bank
     * name and the type label, then appends "(1234)".
     */
    public static final String cardSummaryFormat = "%s%s(%s)";
    public static final String smsCodeEmpty = "请输入短信验证码";
    /**
     * This format takes a single argument.
     */
    public static final String smsSentTipFormat = "验证码已发送至%s";
}
