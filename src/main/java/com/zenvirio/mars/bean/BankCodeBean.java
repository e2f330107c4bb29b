package com.zenvirio.mars.bean;

import java.util.List;

/**
 * The banks a card can be bound with (user/bankList).
 */
public class BankCodeBean extends BaseBean {
    private List<BankListBean> bankList;

    public List<BankListBean> getBankList() {
        return bankList;
    }

    /** One bank: name, logo and limits note. */
    public static class BankListBean extends BaseBean {
        private String bankName;
        private String bankImgUrl;
        private String remarks;
        /** The bank's code; BankListActivity hands it back as the "bank_id" extra. */
        private String bankCode;

        public String getBankCode() {
            return bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankImgUrl() {
            return bankImgUrl;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
