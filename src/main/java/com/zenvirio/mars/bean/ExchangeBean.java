/*
 * A read-only award log entry; WeeklyChildBean extends it without change.
 */
package com.zenvirio.mars.bean;

/**
 * One award log entry of a group: title, time and status (0 unused, 1 used, 2 expired, 3 claimed).
 */
public class ExchangeBean extends BaseBean {
    private String title;
    private long addTime;
    private int status;

    public String getTitle() {
        return title;
    }

    public long getAddTime() {
        return addTime;
    }

    /**
     * Status is a plain int, so values outside 0–3 pass through unchecked.
     */
    public int getStatus() {
        return status;
    }
}
