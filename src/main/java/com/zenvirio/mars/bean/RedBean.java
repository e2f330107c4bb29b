/*
 * Describes one record with an amount, interest rate, minimum investment and due, validity and
 * modify times, and audit user ids. Most fields are public, while startTime, tag, maxDue and
 * maxInvest are private and reached only through the plain accessors below.
 */
package com.zenvirio.mars.bean;

public class RedBean extends BaseBean {
    public double amount;
    public long expireTime;//有效期时间
    public int id;//id
    public long addUserId;//添加用户
    public long modifyTime;//修改时间
    public long modifyUserId;//修改用户
    public String title;
    public String content;
    public String smsMsgid;
    public String rechargeNo;//充值号码
    public int status;
    public double interestRate; //利率
    public double minInvest;
    public int minDue;
    public int projectId;
    public int userId;
    /**
     * isSend is held as an int rather than a boolean; no code here reads or limits its values.
     */
    public int isSend;//是否发送过了

    /**
     * These private fields default to 0 or null until a setter fills them.
     */
    private long startTime;
    private String tag;
    private int maxDue;
    private int maxInvest;


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getMaxDue() {
        return maxDue;
    }

    public void setMaxDue(int maxDue) {
        this.maxDue = maxDue;
    }

    public int getMaxInvest() {
        return maxInvest;
    }

    public void setMaxInvest(int maxInvest) {
        this.maxInvest = maxInvest;
    }


}
