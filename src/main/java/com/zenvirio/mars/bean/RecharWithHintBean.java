/*
 * Bundles two hints, each exposed through a getter and setter. One is a HomepageNoticeBean from
 * NoticeBean2; the other is the nested WechatBandingHintBean, which holds message text and a phone
 * number. Both start as null until a setter fills them.
 */
package com.zenvirio.mars.bean;

public class RecharWithHintBean extends BaseBean {

    private NoticeBean2.HomepageNoticeBean rechargeWithdrawHint;
    private WechatBandingHintBean wechatBandingHint;

    public NoticeBean2.HomepageNoticeBean getRechargeWithdrawHint() {
        return rechargeWithdrawHint;
    }

    public void setRechargeWithdrawHint(NoticeBean2.HomepageNoticeBean rechargeWithdrawHint) {
        this.rechargeWithdrawHint = rechargeWithdrawHint;
    }

    public WechatBandingHintBean getWechatBandingHint() {
        return wechatBandingHint;
    }

    public void setWechatBandingHint(WechatBandingHintBean wechatBandingHint) {
        this.wechatBandingHint = wechatBandingHint;
    }

    /**
     * A static nested class, so it can be created without an outer instance. Unlike the outer
     * bean, it does not extend BaseBean, and its two strings are reached only through the
     * accessors below.
     */
    public static class WechatBandingHintBean {

        private String hintMsg;
        private String phoneNum;

        public String getHintMsg() {
            return hintMsg;
        }

        public void setHintMsg(String hintMsg) {
            this.hintMsg = hintMsg;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }
    }
}
