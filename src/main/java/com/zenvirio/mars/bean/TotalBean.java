/*
 * Holds account totals as public double amounts and an int count of unread coupons; it has no
 * logic, and each value stays 0 until assigned.
 */
package com.zenvirio.mars.bean;

public class TotalBean extends BaseBean {

    /**
     * The record id; like every field here it is public and defaults to 0.
     */
    public long id;
    /**
     * 累计投资
     */
    public double accountTotal;
    /**
     * 总投资本金
     */
    public double totalInvestCapital;
    /**
     * 待收本金
     */
    public double waitCapital;
    /**
     * 待收利息
     */
    public double waitInterest;
    /**
     * 待收金额
     */
    public double waitAmount;
    /**
     * 未读优惠券数量
     */
    public int totalUnreadCoupons;
    /**
     * 巨额计划总资金
     */
    public double handOutCapitail;
    /**
     * 巨额计划钱包资金
     */
    public double handOutWallet;
    /**
     * 总投资利息
     */
    public double totalInvestInterest;



}
