/*
 * Carries a bank-card query result: response code, message and signature fields, plus a list of
 * BankBean cards. Each BankBean turns bankCode, payType and bankCardNo into display values. These
 * are drawable ids requested by a name built from bankCode, a last-four-digits string, and type
 * labels.
 */
package com.zenvirio.mars.bean;

import com.zenvirio.mars.App;
import com.zenvirio.mars.R;

import java.io.Serializable;
import java.util.List;

import luki.x.util.WidgetUtils;

public class BankResultBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -2929599284313714157L;

    public String user_id;

    public String ret_code;

    public String ret_msg;

    public String sign_type;

    public String sign;

    /**
     * 银行卡信息
     */
    public List<BankBean> agreement_list;
    public String count;

    /**
     * One bound card, Serializable on its own so it survives serialization inside agreement_list.
     */
    public static class BankBean implements Serializable {
        private static final long serialVersionUID = -7448942765543020090L;

        public String remarks;
        public String bankName;
        public String bankCardNo;
        public String mobile;
        public String acctName;
        public String idNo;
        public String bankCode;
        public String bankAddress;
        public String bankType;
        public String perTransaction;
        public String perDay;
        public String payType;
        public String requestid;
        public long id;
        public String area;
        public String areaId;
        public int isNeedPerfect;

        public double totalMoney;//银行卡合计投资总额度
        public double waitMoney;//银行卡待收额度

        public int payChannel;

        public double walletMoney;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Builds the resource name by concatenation, so bankCode "01" gives "banks_01" and a null
         * bankCode gives "banks_null". The id is whatever WidgetUtils.a returns for that name
         * together with bank_default.
         */
        public int cardRes() {
            return WidgetUtils
                    .a(App.getInstance(), R.drawable.bank_default, "banks_" + bankCode,
                            WidgetUtils.ResType.DRAWABLE);
        }

        /**
         * Same as cardRes, but with the banks_hint_ prefix.
         */
        public int getHintCardRes() {
            return WidgetUtils
                    .a(App.getInstance(), R.drawable.bank_default, "banks_hint_" + bankCode,
                            WidgetUtils.ResType.DRAWABLE);
        }

        /**
         * 类型，卡号
         */
        public String cardTypeString() {
            // payType "3" yields the credit-card label; "2", null and any other value yield the
            // debit-card label.
            String bagCardNo = cardLastString();
            if ("3".equals(payType)) {
                return "尾号" + bagCardNo + "　信用卡";
            } else if ("2".equals(payType)) {
                return "尾号" + bagCardNo + "　储蓄卡";
            }
            return "尾号" + bagCardNo + "　储蓄卡";
        }

        /**
         * 卡支付
         */
        public String cardPayString() {
            String bagCardNo = cardLastString();
            String s1 = "使用" + bankName;
            // Returns HTML text, so it needs an HTML-aware text setter. The card type and last
            // digits share one FONT colour, and the change link gets another.
            s1 += "<FONT COLOR='#999999'>";
            if ("3".equals(payType)) {
                s1 += " 信用卡";
            } else if ("2".equals(payType)) {
                s1 += " 储蓄卡";
            } else {
                s1 += " 储蓄卡";
            }
            s1 += "(" + bagCardNo + ")</FONT>付款，<FONT COLOR='#639BCE'>更换</FONT>";
            return s1;
        }

        public String cardLastString() {
            String bagCardNo = "";
            // Only numbers longer than four characters are cut: "6222001234" gives "1234". A null
            // number, or one of four characters or fewer, gives an empty string.
            if (bankCardNo != null && bankCardNo.length() > 4) {
                bagCardNo = bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
            }
            return bagCardNo;
        }

        public String cardType() {
            if ("3".equals(payType)) {
                return "信用卡";
            } else if ("2".equals(payType)) {
                return "储蓄卡";
            }
            return "储蓄卡";
        }

    }

}
