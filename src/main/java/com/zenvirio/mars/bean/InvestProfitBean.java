/*
 * Holds a total invested amount as text and a list of InvestRecordBean rows. Both are null until
 * their setters are called.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class InvestProfitBean extends BaseBean {

    private String allInvestAmount;
    private List<InvestRecordBean> investRecord;

    public String getAllInvestAmount() {
        return allInvestAmount;
    }

    public void setAllInvestAmount(String allInvestAmount) {
        this.allInvestAmount = allInvestAmount;
    }

    public List<InvestRecordBean> getInvestRecord() {
        return investRecord;
    }

    public void setInvestRecord(List<InvestRecordBean> investRecord) {
        this.investRecord = investRecord;
    }

}
