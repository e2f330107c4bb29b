/*
 * A fund-record row that adds read-only title, time and amount strings to TradeDetail's groupId
 * and newType. MoneyRecordFragment uses this class to tell entries from group titles.
 */
package com.zenvirio.mars.bean;

/**
 * One row of the fund record (user/fundRecordDetail): a {@link TradeDetail} of its group
 * (groupId, e.g. the month) with what happened, when and the signed amount.
 */
public class MoneyRecordBean extends TradeDetail {
    private String title;
    private String time;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
