/*
 * Holds three unread counts, for interest coupons, cash coupons and red envelopes, as strings
 * behind getters and setters.
 */
package com.zenvirio.mars.bean;

public class InnerRedbagNewCoupon extends BaseBean {
    /**
     * 未读用户加息券个数
     */
    private String unreadUserInterestCoupon;
    /**
     * 未读现金券
     */
    private String unreadUserCashCoupon;
    /**
     * 未读红包
     */
    private String unreadUserRedEnvelope;

    /**
     * Counts are kept as text exactly as assigned, so callers must parse them. They must also
     * allow for null, which any never-set field returns.
     */
    public String getUnreadUserRedEnvelope() {
        return unreadUserRedEnvelope;
    }

    public void setUnreadUserRedEnvelope(String unreadUserRedEnvelope) {
        this.unreadUserRedEnvelope = unreadUserRedEnvelope;
    }

    public String getUnreadUserInterestCoupon() {
        return unreadUserInterestCoupon;
    }

    public void setUnreadUserInterestCoupon(String unreadUserInterestCoupon) {
        this.unreadUserInterestCoupon = unreadUserInterestCoupon;
    }

    public String getUnreadUserCashCoupon() {
        return unreadUserCashCoupon;
    }

    public void setUnreadUserCashCoupon(String unreadUserCashCoupon) {
        this.unreadUserCashCoupon = unreadUserCashCoupon;
    }
}
