/*
 * The result of a wallet withdrawal: a hint message, the amount, time and balance as strings, and
 * an optional advertisement. Each field has a getter and a setter.
 */
package com.zenvirio.mars.bean;

/**
 * Result of a wallet withdrawal (user/walletWithdrawal).
 */
public class WithDrawBean extends BaseBean {
    private String hintMsg;
    /**
     * Amount, time and balance are Strings, so they are kept as sent and are not checked or
     * converted here.
     */
    private String withdrawAmount;
    private String withdrawTime;
    private String balance;
    /**
     * Null when the result carries no advertisement.
     */
    private SAdvertisementBean sAdvertisement;

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public SAdvertisementBean getSAdvertisement() {
        return sAdvertisement;
    }

    public void setSAdvertisement(SAdvertisementBean sAdvertisement) {
        this.sAdvertisement = sAdvertisement;
    }
}
