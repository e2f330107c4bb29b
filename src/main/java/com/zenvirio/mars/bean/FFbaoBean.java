/*
 * String fields for user, card and trade data. It does not extend BaseBean, so it is not
 * Serializable.
 */
package com.zenvirio.mars.bean;

public class FFbaoBean {
    public String user_money;
    public String user_name;
    public String user_bank_card;
    public String user_id_card;
    public String user_phone;
    public String user_pay_code;
    public String trade_no;
}
