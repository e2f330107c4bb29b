/*
 * Collects five int counts and a couponExpireTip text. Each is read and written through a plain
 * getter and setter, with no validation and no derived totals.
 */
package com.zenvirio.mars.bean;

public class RedPointBean extends BaseBean{
    /**
     * userCouponTotal is stored on its own, not computed from the cash or interest coupon counts.
     * Changing one of those counts through its setter leaves the total unchanged.
     */
    private int userCouponTotal;
    private String couponExpireTip;
    private int userCashCouponCount;

    /**
     * The counts default to 0 and couponExpireTip to null until set.
     */
    private int personMessageCount;
    private int userInterestCouponCount;
    private int userRedenvelopeCount;

    public int getUserCouponTotal() {
        return userCouponTotal;
    }

    public void setUserCouponTotal(int userCouponTotal) {
        this.userCouponTotal = userCouponTotal;
    }

    public int getUserCashCouponCount() {
        return userCashCouponCount;
    }

    public void setUserCashCouponCount(int userCashCouponCount) {
        this.userCashCouponCount = userCashCouponCount;
    }

    public String getCouponExpireTip() {
        return couponExpireTip;
    }

    public void setCouponExpireTip(String couponExpireTip) {
        this.couponExpireTip = couponExpireTip;
    }

    public int getPersonMessageCount() {
        return personMessageCount;
    }

    public void setPersonMessageCount(int personMessageCount) {
        this.personMessageCount = personMessageCount;
    }

    public int getUserInterestCouponCount() {
        return userInterestCouponCount;
    }

    public void setUserInterestCouponCount(int userInterestCouponCount) {
        this.userInterestCouponCount = userInterestCouponCount;
    }

    public int getUserRedenvelopeCount() {
        return userRedenvelopeCount;
    }

    public void setUserRedenvelopeCount(int userRedenvelopeCount) {
        this.userRedenvelopeCount = userRedenvelopeCount;
    }
}
