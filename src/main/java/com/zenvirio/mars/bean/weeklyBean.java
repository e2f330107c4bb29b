/*
 * A weekly reward with id, type, claimed, name and img, all read-only.
 */
package com.zenvirio.mars.bean;

/**
 * A weekly reward (user/getWeeklyAward); claimed 1 means taken.
 */
public class weeklyBean extends BaseBean {
    private int id;
    private int type;
    /**
     * Claimed is an int, so an absent value reads as 0, the same as not taken.
     */
    private int claimed;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getClaimed() {
        return claimed;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
