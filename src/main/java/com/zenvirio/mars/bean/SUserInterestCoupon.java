/*
 * A read-only interest coupon carrying its texts, rate, invest and due limits, status and validity
 * window.
 */
package com.zenvirio.mars.bean;

/**
 * An interest coupon of the user: rate, invest and duration limits, status (0 usable, 1 used, 2 expired), validity.
 */
public class SUserInterestCoupon extends BaseBean {
    private String title;
    private String subtitle;
    private String tag;
    private double interestRate;
    /**
     * MinInvest is a double but maxInvest is an int, so comparing an amount against both mixes the
     * two types.
     */
    private double minInvest;
    private int maxInvest;
    /**
     * MinDue and maxDue are ints, and this class fixes no unit for them.
     */
    private int minDue;
    private int maxDue;
    private int status;
    /**
     * StartTime and expireTime are longs that bound the validity window; each is 0 when absent.
     */
    private long expireTime;
    private long startTime;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public double getMinInvest() {
        return minInvest;
    }

    public int getMaxInvest() {
        return maxInvest;
    }

    public int getMinDue() {
        return minDue;
    }

    public int getMaxDue() {
        return maxDue;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
