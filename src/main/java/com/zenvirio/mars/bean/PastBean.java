/*
 * Stores signTimes, type, message and two numbered value pairs, growVal1/growVal2 and
 * jfVal1/jfVal2. Getters and setters copy values in and out with no checks and no derived results.
 */
package com.zenvirio.mars.bean;

public class PastBean extends BaseBean {
    private static final long serialVersionUID = 157719929012950186L;
    /**
     * All int fields start at 0 and message starts at null until a setter fills them.
     */
    private int signTimes;
    private int type;
    private int growVal1;
    private int jfVal1;
    private int jfVal2;
    private int growVal2;
    private String message;//消息


    /**
     * The accessors do not follow field order; each getter or setter reads or writes only its own
     * field.
     */
    public int getGrowVal2() {
        return growVal2;
    }

    public void setGrowVal2(int growVal2) {
        this.growVal2 = growVal2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public void setSignTimes(int signTimes) {
        this.signTimes = signTimes;
    }

    public int getJfVal1() {
        return jfVal1;
    }

    public void setJfVal1(int jfVal1) {
        this.jfVal1 = jfVal1;
    }

    public int getGrowVal1() {
        return growVal1;
    }

    public void setGrowVal1(int growVal1) {
        this.growVal1 = growVal1;
    }

    public int getJfVal2() {
        return jfVal2;
    }

    public void setJfVal2(int jfVal2) {
        this.jfVal2 = jfVal2;
    }
}
