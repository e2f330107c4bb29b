/*
 * The user's read-only VIP record: name, nickname, missionName and the ints jfVal, vipLevel,
 * growVal and growValTotal.
 */
package com.zenvirio.mars.bean;

/**
 * The user's VIP state: level, points and growth.
 */
public class VipBean extends BaseBean {
    private String name;
    private String nickname;
    private String missionName;
    private int jfVal;
    private int vipLevel;
    /**
     * GrowVal and growValTotal are independent ints, and nothing here keeps growVal within
     * growValTotal.
     */
    private int growVal;
    private int growValTotal;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMissionName() {
        return missionName;
    }

    public int getJfVal() {
        return jfVal;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getGrowVal() {
        return growVal;
    }

    public int getGrowValTotal() {
        return growValTotal;
    }
}
