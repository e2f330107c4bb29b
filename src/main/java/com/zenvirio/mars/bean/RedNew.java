/*
 * Holds one record with amount, rate, minimum investment and due, status, titles, and category and
 * user ids. startTime, tag, maxDue and maxInvest are private and reached through getters and
 * setters with no checks.
 */
package com.zenvirio.mars.bean;

public class RedNew extends BaseBean {
    public double amount;
    /**
     * expireTime is a boxed Long and can be null, while the primitive startTime below defaults to
     * 0.
     */
    public Long expireTime;
    public int id;
    public String title;
    public String content;
    public double interestRate;
    public double minInvest;
    public int minDue;
    public int status;
    public String subtitle;
    public int categoryId;
    public int userId;

    private long startTime;
    private String tag;
    private int maxDue;
    private int maxInvest;


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getMaxDue() {
        return maxDue;
    }

    public void setMaxDue(int maxDue) {
        this.maxDue = maxDue;
    }

    public int getMaxInvest() {
        return maxInvest;
    }

    public void setMaxInvest(int maxInvest) {
        this.maxInvest = maxInvest;
    }

}
