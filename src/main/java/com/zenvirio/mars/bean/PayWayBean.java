/*
 * Describes one payment way: bank name, error code and message, a payWay number, and an int
 * isValid.
 */
package com.zenvirio.mars.bean;

public class PayWayBean extends BaseBean {

    public String bankName;
    public String errorCode;
    public String errorMsg;
    public int payWay;
    public int isValid;
}
