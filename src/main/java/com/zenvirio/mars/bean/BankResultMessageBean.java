/*
 * Pairs a new-card hint with a BankMessageBean, both reached only through accessors. Both start
 * null until set.
 */
package com.zenvirio.mars.bean;

public class BankResultMessageBean extends BaseBean {

    private String newCardHint;

    public String getNewCardHint() {
        return newCardHint;
    }

    public void setNewCardHint(String newCardHint) {
        this.newCardHint = newCardHint;
    }

    private BankMessageBean bankMessageBean;

    public BankMessageBean getBankMessageBean() {
        return bankMessageBean;
    }

    public void setBankMessageBean(BankMessageBean bankMessageBean) {
        this.bankMessageBean = bankMessageBean;
    }

}
