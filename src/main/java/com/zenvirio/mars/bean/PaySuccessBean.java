/*
 * The result of a paid investment. It holds the due time and duration; the bank-card, coupon and
 * due amounts as doubles; a coupon text; and lists of rewards and ads. All of it is read-only.
 */
package com.zenvirio.mars.bean;

import java.util.List;

/**
 * The result of a paid investment (user/paySuccess): due date and amounts, rewards and ads.
 */
public class PaySuccessBean extends BaseBean {
    private long rechargeDueTime;
    private int rechargeDuration;
    /**
     * The amounts are doubles and so carry binary rounding; format them before display rather than
     * printing the raw value.
     */
    private double bankcardPayAmount;
    private double rechargeCouponAmount;
    private double rechargeDueAmount;
    private String rechargeCouponDesc;
    /**
     * Both lists stay null when the response omits them.
     */
    private List<RewardsBean> rewards;
    private List<AdBean> ad;

    public long getRechargeDueTime() {
        return rechargeDueTime;
    }

    public int getRechargeDuration() {
        return rechargeDuration;
    }

    public double getBankcardPayAmount() {
        return bankcardPayAmount;
    }

    public double getRechargeCouponAmount() {
        return rechargeCouponAmount;
    }

    public double getRechargeDueAmount() {
        return rechargeDueAmount;
    }

    public String getRechargeCouponDesc() {
        return rechargeCouponDesc;
    }

    public List<RewardsBean> getRewards() {
        return rewards;
    }

    public List<AdBean> getAd() {
        return ad;
    }

    /** A reward the investment earned. */
    public static class RewardsBean extends BaseBean {
        private String title;
        /**
         * Amount is a String here, unlike the double amounts in the outer class.
         */
        private String amount;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }
    }

    /** An advertisement shown under the result. */
    public static class AdBean extends BaseBean {
        private String title;
        private String image;
        private String ext;
        /**
         * An int that is 0 when absent; no action codes are defined here.
         */
        private int action;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getExt() {
            return ext;
        }

        public int getAction() {
            return action;
        }
    }
}
