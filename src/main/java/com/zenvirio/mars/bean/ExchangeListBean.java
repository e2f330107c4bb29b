/*
 * A points-exchange reward that exposes id, jfVal and img through getters only; no setters are
 * declared.
 */
package com.zenvirio.mars.bean;

/**
 * A reward that can be exchanged for points (user/getExchangeList).
 */
public class ExchangeListBean extends BaseBean {
    private int id;
    private int jfVal;
    private String img;

    public int getId() {
        return id;
    }

    public int getJfVal() {
        return jfVal;
    }

    public String getImg() {
        return img;
    }
}
