/*
 * Holds one project's listing and detail fields and turns coded values into display text.
 * countInterestType picks the interest start label, repaymentType picks the repayment description,
 * and endTime becomes a date string. Through CountDownTimeInfo it also gives CountDownView the
 * start time and a server time. currentSystemTime is the field that getServerTime reads and
 * setServerTime overwrites.
 */
package com.zenvirio.mars.bean;

import com.zenvirio.mars.view.CountDownView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.Ignore;
import unnamed.DbTable;

@DbTable(value = 74)
public class ProjectBean extends BaseBean implements CountDownView.CountDownTimeInfo {
    private static final long serialVersionUID = -2681270670737279297L;
    public long id;
    public String title;
    public double percent;
    public int amount;
    public int duration;
    public String investTimes;
    public double userInterest;
    public long moneyMax;
    public long moneyMin;
    public int canSubscribe;
    public List<MessageResultBean.MessageBean> pmList;
    /**
     * type starts at -1, so an unset type can be told apart from 0.
     */
    public int type=-1;
    public int status;
    public String repaymentSourceTitle;
    /**
     * getServerTime reads this field and setServerTime replaces it, so the countdown's current
     * time lives here.
     */
    public long currentSystemTime;
    public String interestDesc;
    public int projectType;
    public int termType;
    public int moneyType;
    public int isCountdown;
    public long startTime;
    public long endTime;
    public int weight;
    public int categoryId;
    public int countInterestType;
    public String countInterestTypeText;
    public int repaymentType;
    public String repaymentTypeText;
    public int buyTimes;
    public String tagName;
    public String investDirectionTitle;
    public int isH5;
    public long collectamount;
    public int paySucByH5;
    public String acceptingBank;
    public int newPreferential;
    public String walletName;
    public String walletDesc;
    public int firstInvest;
    public String rateHint;
    public int clickAction;
    public boolean newUserVip;
    public String[] titleTag;
    @Ignore
    public boolean isShowProgressed;
    public String broadcastUrl;
    public String broadcastSummary;
    public String userPlatformSubsidy;
    public int able;
    //可用投资券
    public boolean canUseCoupon;
    /**
     * count is a boxed Long and may be null, unlike the primitive fields around it.
     */
    public Long count;

    @Ignore
    public int group;

    public String remindText;

    //项目加息规则
    public List<HikeRateRulesBean> hikeRateRules;

    public CharSequence getInterestType(){
        // Cases 1 to 4 give the labels T+0 to T+3. Any other value, including 0, falls to the
        // default T+1, so every path overwrites this initial value.
        String result="T(成交日)+0";
        switch (countInterestType){
            case 1:
                result="T(成交日)+0";
                break;
            case 2:
                result="T(成交日)+1";
                break;
            case 3:
                result="T(成交日)+2";
                break;
            case 4:
                result="T(成交日)+3";
                break;
            default:
                result="T(成交日)+1";
                break;
        }
        return result;
    }

    public CharSequence getRepaymentType(){
        // Only 2 selects the monthly interest text. 1, 0 and every other value give the one-time
        // repayment text.
        String result="一次性还本付息，到期自动打款到付款银行卡";
        switch (repaymentType){
            case 1:
                result="一次性还本付息，到期自动打款到付款银行卡";
                break;
            case 2:
                result="按每月20号付息，到期还本和剩余利息";
                break;
            default:
                result="一次性还本付息，到期自动打款到付款银行卡";
                break;
        }
        return result;
    }

    public String getEndTime(){
        // A fresh formatter is built on each call, and endTime is read as epoch milliseconds. It
        // is shown as year-month-day in the device's time zone.
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sf.format(new Date(endTime));
    }

    //倒计时用
    @Override
    public long getStartTime(){
        return startTime;
    }

    @Override
    public long getServerTime() {
        return currentSystemTime;
    }
    @Override
    public void setServerTime(long time) {
        // Overwrites the value loaded with the project, so later getServerTime calls return the
        // time given here.
        currentSystemTime = time;
    }

    /**
     * Pairs a lower and upper limit with an additionalInterest value. It implements Serializable
     * directly, so its instances can be written by Java serialization.
     */
    public static class HikeRateRulesBean implements Serializable {
        /**
         * Nothing here checks that lowerLimit stays below upperLimit, and nothing decides whether
         * the limits are inclusive.
         */
        private int lowerLimit;
        private int upperLimit;
        private double additionalInterest;

        public int getLowerLimit() {
            return lowerLimit;
        }

        public void setLowerLimit(int lowerLimit) {
            this.lowerLimit = lowerLimit;
        }

        public int getUpperLimit() {
            return upperLimit;
        }

        public void setUpperLimit(int upperLimit) {
            this.upperLimit = upperLimit;
        }

        public double getAdditionalInterest() {
            return additionalInterest;
        }

        public void setAdditionalInterest(double additionalInterest) {
            this.additionalInterest = additionalInterest;
        }
    }
    public FundBean sProjectModelFund;
}
