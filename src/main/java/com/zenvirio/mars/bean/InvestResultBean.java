/*
 * The answer to an investment or recharge. Its ten public fields are read and written directly,
 * while amount, bank name, card number and the advertisement sit behind getters and setters.
 */
package com.zenvirio.mars.bean;

/**
 * The answer of an investment or a wallet recharge (projectInvest, walletRecharge), also read from
 * the pay result JSON: order id and number, the pay way and the error code of the order.
 */
public class InvestResultBean extends BaseBean {
    /**
     * Id and addTime are longs, so each is 0 when absent.
     */
    public long id;
    public String rechargeNo;
    public int payWay;
    /**
     * ErrorCode and errorMsg are strings, and nothing here ties any value to success or failure.
     */
    public String errorCode;
    public String errorMsg;
    public String reapalCertify;
    public int showBox;
    public String token;
    public long addTime;
    public String bankType;

    private String amount;
    private String bankName;
    private String bankCardNo;
    /**
     * A nested advertisement that is null unless set; its accessors are named SAdvertisement,
     * keeping the field's leading s.
     */
    private SAdvertisementBean sAdvertisement;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public SAdvertisementBean getSAdvertisement() {
        return sAdvertisement;
    }

    public void setSAdvertisement(SAdvertisementBean sAdvertisement) {
        this.sAdvertisement = sAdvertisement;
    }
}
