/*
 * Holds one wallet record with amounts, times and status, and formats the time and amount as
 * display strings.
 */
package com.zenvirio.mars.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.UiUtils;

public class WalletBean extends BaseBean {

    public int type;
    public long addTime;
    public double value;
    public double interest;

    public String title;
    public long interestTime;
    public String rechargeNo;
    public int firstRecharge;

    public int status;

    public double weekInterest;//利息
    public double monthInterest;//利息

    public double walletTotle; //钱包总额

    private static final long serialVersionUID = -8093948645475545372L;

    /**
     * Starts at Integer.MAX_VALUE rather than 0, so an unset status differs from 0.
     */
    public int payStatus=Integer.MAX_VALUE;
    public double mostWithdrawal;
    public int withdrawalCount; //可提现次数

    public double yesterdayInterest; // 昨日预计收益
    public double yesterdayInterestRate; //统收益
    public double walletInterestTotle; //历史收益


    /**
     * Type 3 shows interestTime as a date only; any other type shows addTime with hours and
     * minutes, both read as milliseconds.
     */
    public String formatTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return type == 3 ?
                sdf2.format(new Date(type == 3 ? interestTime : addTime))
                : sdf.format(new Date(type == 3 ? interestTime : addTime));
    }

    /**
     * A positive value gets an explicit "+", a negative one keeps its own minus sign, and a zero
     * value falls back to interest with four decimals and a "+", all in the same font tag.
     */
    public String formatValue() {
        if (value > 0) {
            return "<FONT COLOR='#333333'>+"+UiUtils.formatMoney(value)+"</FONT>";
        } else if (value < 0) {
            return "<FONT COLOR='#333333'>"+UiUtils.formatMoney(value)+"</FONT>";
        }
        return "<FONT COLOR='#333333'>+"+UiUtils.formatDecimals(interest,4) +"</FONT>";
    }

    /**
     * Returns statusName as stored; it is null unless assigned.
     */
    public String statusString() {
        return statusName;
    }

    public String statusName;

}
