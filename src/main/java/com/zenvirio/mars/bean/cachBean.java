/*
 * Stores popId and popDate as plain strings through getters and setters; the date is not parsed or
 * checked.
 */
package com.zenvirio.mars.bean;

public class cachBean extends BaseBean {
    private String popId;
    private String popDate;

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getPopDate() {
        return popDate;
    }

    public void setPopDate(String popDate) {
        this.popDate = popDate;
    }
}
