/*
 * Subscription detail for one investment: project facts, wallet flags, card identity and two
 * DetailsBean lists, one for pending payments and one for what makes up the current amount due. A
 * DueBean list holds schedule entries. The DetailsBean lists start null and sit behind accessors,
 * while dueBeanList is public and starts empty.
 */
package com.zenvirio.mars.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 认购数据bean
 */
public class InvestDetailBean extends BaseBean {
    private static final long serialVersionUID = -3267442809359273787L;

    public long id;
    public long projectId;
    public String projectTitle;
    public String projectEndTime;
    public String projectDuration;
    public String projectInterest;
    public String interestCoupon;
    public String fromWalletTip;
    public int fromWallet;
    public int toWallet;
    public int statusNew;
    public String moneyStatus;

    public String bankCode;
    public String cardNo;

    //待付款列表
    private List<DetailsBean> details;
    //本期应付由哪些构成
    private List<DetailsBean> dueDetails;


    /**
     * Starts as an empty list, so readers can iterate without a null check unless something
     * assigns null.
     */
    public List<DueBean> dueBeanList = new ArrayList<>();

    public List<DetailsBean> getDueDetails() {
        return dueDetails;
    }

    public void setDueDetails(List<DetailsBean> dueDetails) {
        this.dueDetails = dueDetails;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {

        this.details = details;
    }

    /**
     * Plain holder; Serializable, so it is kept when InvestDetailBean is serialized with details
     * set.
     */
    public static class DetailsBean implements Serializable {

        private String title;
        private String amount;
        private String dueAmount;

        public String getDueAmount() {
            return dueAmount;
        }

        public void setDueAmount(String dueAmount) {
            this.dueAmount = dueAmount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * Schedule entry with display strings for date, status and amount. It extends BaseBean, so it
     * serializes along with its parent list.
     */
    public static class DueBean extends BaseBean {
        public int status;
        public String dueDate;
        public String statusDesc;
        public String dueAmount;
        public int gray;

    }
}
