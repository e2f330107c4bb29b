/*
 * A past event with a title, image, ext, two long times, and the boxed expire and action fields,
 * all read-only.
 */
package com.zenvirio.mars.bean;

/**
 * A past event (message/getHistoryEvent): expire 1 means over; action and ext go to ActionTools.
 */
public class PEventHistory extends BaseBean {
    private String title;
    private String image;
    private String ext;
    private long startTime;
    private long addTime;
    /**
     * Expire and action are Integer rather than int, so they are null when absent; unboxing them
     * without a null check throws.
     */
    private Integer expire;
    private Integer action;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getExt() {
        return ext;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public Integer getExpire() {
        return expire;
    }

    public Integer getAction() {
        return action;
    }
}
