/*
 * Carries two text values, dueInterest and dueDapital, as public strings.
 */
package com.zenvirio.mars.bean;

public class NoticeBean extends BaseBean{
    public String dueInterest;
    public String dueDapital;
}
